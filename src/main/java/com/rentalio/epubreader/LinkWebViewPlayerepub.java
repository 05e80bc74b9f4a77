package com.rentalio.epubreader;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.rentalio.epubreader.BackgroundWorker.TaskManager;

/**
 * A page of the book that a link opens on its own (extra "path", relative to the book's package
 * document).
 */
public class LinkWebViewPlayerepub extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        webView.loadUrl("file://" + TaskManager.getInstance().getBookConfig().getBasePath() + getIntent().getStringExtra("path"));
    }
}
