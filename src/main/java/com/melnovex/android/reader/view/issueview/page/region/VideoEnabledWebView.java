package com.melnovex.android.reader.view.issueview.page.region;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView whose HTML5 video can go fullscreen. The fullscreen switch itself is done by the
 * VideoEnabledWebChromeClient set on it.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }
}
