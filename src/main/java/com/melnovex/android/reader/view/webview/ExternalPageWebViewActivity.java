/*
 * Shows an external web page whose address arrives in the URL_KEY extra, with back, forward,
 * refresh and cancel buttons in the action bar. The WebViewClient installed in onCreate records
 * loading state and history availability in the boolean fields each time a page starts or
 * finishes. It then calls invalidateOptionsMenu so that onCreateOptionsMenu rebuilds the menu and
 * greys the icons of disabled buttons. onMenuItemSelected acts on the same WebView and checks its
 * history again, because greyed items can still be tapped.
 */
package com.melnovex.android.reader.view.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnovex.android.reader.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ExternalPageWebViewActivity extends WebViewActivity {
	
	private static final String TAG = ExternalPageWebViewActivity.class.getName();
    /**
     * Set once in onCreate from the intent extra.
     */
    private String url = null;
    private boolean isCancelButtonEnabled = false;
    /**
     * True between onPageStarted and onPageFinished; the cancel button stops loading only while
     * this is set.
     */
    private boolean isPageLoading = false;
    private boolean isBackButtonEnabled = false;
    private boolean isForwardButtonEnabled = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	// Runs first because the base onCreate configures the same webPageView (JavaScript, grey
    	// background, scroll bars) that is looked up below.
    	super.onCreate(savedInstanceState);
    	
    	this.url = getIntent().getStringExtra(URL_KEY);
        WebView webView = (WebView)findViewById(R.id.webPageView);
        // The client is installed before loadUrl so that the first page's start and finish already
        // update the buttons.
        setWebViewClient(webView);
        webView.loadUrl(url);
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.page_web_view_menu, menu);
        
        // Only the icon is swapped and the item stays enabled, so the selection handler must check
        // the state again.
        if(!this.isCancelButtonEnabled) {
        	MenuItem cancelButton = menu.findItem(R.id.webCancelButton);
        	cancelButton.setIcon(R.drawable.ic_web_unactive_cancel);
        }
        
        if(!this.isBackButtonEnabled) {
        	MenuItem backButton = menu.findItem(R.id.webBackButton);
        	backButton.setIcon(R.drawable.ic_web_back_unactive);
        }
        
        if(!this.isForwardButtonEnabled) {
        	MenuItem forwardButton = menu.findItem(R.id.webForwardButton);
        	forwardButton.setIcon(R.drawable.ic_web_forward_unactive);
        }
        
        return true;
    }
    
    /**
     * Back and forward run only when the WebView has history in that direction, home closes the
     * activity, and any other item goes to the superclass.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	
    	boolean retValue = true;
    	
    	WebView pageWebView = (WebView)findViewById(R.id.webPageView);
    	int menuItemId = item.getItemId();
    	
    	if(R.id.webBackButton == menuItemId) {
    		if(pageWebView.canGoBack()) {
				pageWebView.goBack();
			}
    	}
    	else if(R.id.webForwardButton == menuItemId) {
    		if(pageWebView.canGoForward()) {
				pageWebView.goForward();
			}
    	}
    	else if(R.id.webRefreshButton == menuItemId) {
    		pageWebView.reload();
    	}
    	else if(R.id.webCancelButton == menuItemId) {
    		if(isPageLoading) { 
    			pageWebView.stopLoading();
    		}
    	}
        else if(android.R.id.home == menuItemId) {

            finish();
        }
    	else {
    		retValue = super.onMenuItemSelected(featureId, item);
    	}
    	
    	return retValue;
    }
    
    private void setWebViewClient(final WebView pageWebView) {
    	
        pageWebView.setWebViewClient(new WebViewClient() {
        
			// Returning false keeps followed links inside this WebView instead of handing them to
			// another app.
			public boolean shouldOverrideUrlLoading(WebView f_view, String f_url) {
				return false; // let the WebView load the URL itself
			}
	
	        public void onPageStarted(WebView view, String urlRequest, Bitmap favicon) {
	
	        	isCancelButtonEnabled = true;
	        	isPageLoading = true;  	
	        	doUpdateVisitedHistory(view, urlRequest, true);
	        	
	        	if(!pageWebView.canGoBack()) {
	        		isBackButtonEnabled = !urlRequest.equals(urlRequest); 
	        	}
	        	else {
	        		isBackButtonEnabled = true;
	        	}
	        	
	        	// Forward availability mirrors canGoForward at the moment the page starts loading.
	        	if(!pageWebView.canGoForward()) {
	        		isForwardButtonEnabled = false;
	        	}
	        	else {
	        		isForwardButtonEnabled = true;
	        	}
	        	
	        	// Triggers onCreateOptionsMenu again so the icons match the flags just set.
	        	invalidateOptionsMenu();
	        	super.onPageStarted(view, urlRequest, favicon);
	        }
	
	        public void onPageFinished(WebView view, String urlRequest) {
	
	        	isCancelButtonEnabled = false;
	        	isPageLoading = false;
	        	
	        	invalidateOptionsMenu();
	        	
	        	// Replaces the grey background set by WebViewActivity once a page has finished
	        	// loading.
	        	pageWebView.setBackgroundColor(Color.WHITE);
	            super.onPageFinished(view, urlRequest);
	        }
    	});
    }
    
    
    public void testBitmapRegionDecoder() throws IOException {
		
		Bitmap bitmap = Bitmap.createBitmap(3160, 56, Bitmap.Config.ARGB_8888);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.PNG, 0 , bos);
		byte[] bitmapdata = bos.toByteArray();
		ByteArrayInputStream stream = new ByteArrayInputStream(bitmapdata);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		String location = Environment.getExternalStorageDirectory() + "/Android/data/com.melnovex.android.reader.view/cache/c57a86a1-131d-4369-a59f-269934be2716/9acf0398-90a2-446e-8174-107e2a21690e/9acf0398-90a2-446e-8174-107e2a21690e/00b7c312-106c-49dc-8d82-10595af19ee0100/footerlines.png";
		 
		BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(location, true);
		Bitmap retBitmap = bitmapRegionDecoder.decodeRegion(new Rect(0, 0, 4160-2112, 56), options);
		if(retBitmap == null) {
			throw new RuntimeException();
		}
	}
}
