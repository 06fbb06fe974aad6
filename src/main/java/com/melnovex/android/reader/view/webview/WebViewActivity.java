/*
 * Common base for the web view screens. It sets up the action bar with a logo and up arrow, and
 * gives webPageView JavaScript, a grey background and overlay scroll bars. The layout and anchor
 * container are returned through getContentViewId and getAnchorView.
 */
package com.melnovex.android.reader.view.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.BaseFragmentActivity;

/**
 * Base web view activity
 */
public class WebViewActivity extends BaseFragmentActivity {
	
	/**
	 * Intent extra key that subclasses read in onCreate to get the address to load.
	 */
	public static final String URL_KEY = "URL_KEY";
	private static final String TAG = WebViewActivity.class.getName();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        getActionBar().setLogo(R.drawable.ic_action_bar_logo);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().show();
        
        WebView webView = (WebView)findViewById(R.id.webPageView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The grey background stays until a subclass repaints it, as the external page activity
        // does after a page finishes.
        webView.setBackgroundColor(getResources().getColor(R.color.tordario_grey));
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        
        hideUILowProfile();
    }
	
	protected View getAnchorView() {
		return findViewById(R.id.parentContainerWebView);
	}
	
    protected int getContentViewId() {
            return R.layout.fragment_web_view;
    }
}
