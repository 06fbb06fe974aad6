/*
 * Loads whatever address the URL_KEY extra holds, such as a local asset path, into the web view
 * prepared by WebViewActivity; the home button closes the activity.
 */
package com.melnovex.android.reader.view.webview;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.melnovex.android.reader.R;

/**
 * Local web view to display local assets
 */
public class LocalWebViewActivity extends WebViewActivity {
	
	private static final String TAG = LocalWebViewActivity.class.getName();

    private String filePath = null;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	
    	this.filePath = getIntent().getStringExtra(URL_KEY);
        WebView webView = (WebView)findViewById(R.id.webPageView);
        // No WebViewClient is set here, so no loading or history state is tracked for this page.
        webView.loadUrl(filePath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                // Other items fall through to the superclass handler.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
