package com.melnovex.android.reader.view.library.branded.tunnel.js;

import android.os.Build;
import android.webkit.WebView;

/**
 * Sends native events to the branded library page. The page must define the global function
 * onTunnelEvent(eventType, data), where eventType is a JavascriptEventTypes name and data
 * is the event's JSON as an object. The page answers through Tunnel.javaScriptToNativeCode.
 */
public class JavascriptEventInjectorService {

    /**
     * Must be called on the main thread. The JSON is written into the script as an object literal.
     */
    public void injectWebViewEvent(WebView webView, JavascriptEventTypes eventType, String json) {
        String script = "onTunnelEvent('" + eventType.name() + "', " + json + ");";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            // Before KitKat a javascript: URL is run in the page without replacing it.
            webView.loadUrl("javascript:" + script);
        }
    }
}
