package com.rentalio.epubreader;

import android.webkit.WebView;

/**
 * Gives a web view its script runner.
 */
public class ScriptRunnerFactory {
    public static ReflowableJsBridge create(WebView webView) {
        return new ReflowableJsBridge(webView);
    }
}
