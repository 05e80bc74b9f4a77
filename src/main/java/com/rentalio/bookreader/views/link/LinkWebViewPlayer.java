/*
 * Fills the screen with a JavaScript-enabled WebView that loads the given path.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page given in the extra "path"; "isOriantationLocked" keeps the screen in portrait.
 */
public class LinkWebViewPlayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras; a missing lock flag reads as false, which leaves the
        // orientation free.
        Bundle extras = getIntent().getExtras();
        if (extras.getBoolean("isOriantationLocked")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this view rather than handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(extras.getString("path"));
    }
}
