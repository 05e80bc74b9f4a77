package com.rentalio.epubreader;

import android.webkit.WebView;

/**
 * Runs script calls in a reader's web view.
 */
public class ReflowableJsBridge {
    private final WebView webView;

    ReflowableJsBridge(WebView webView) {
        this.webView = webView;
    }

    public void evaluate(String script) {
        webView.evaluateJavascript(script, null);
    }

    /**
     * The reflowable reader's name for evaluate.
     */
    public void execute(String script) {
        evaluate(script);
    }
}
