/*
 * Shows settings pages in the local web view and closes itself, either with a slide-out animation
 * on home or whenever the screen becomes wide.
 */
package com.melnovex.android.reader.view.webview;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.melnovex.android.reader.R;

/**
 * Local web view to display the settings pages
 */
public class SettingsWebViewActivity extends LocalWebViewActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
        getActionBar().setDisplayShowTitleEnabled(false);
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            // Called right after finish so that the exit uses the rightward slide animations
            // instead of the default transition.
            overridePendingTransition(R.anim.slide_in_x_right, R.anim.slide_out_x_right);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // At 600dp or wider the activity finishes itself; for example, a rotation to 640dp closes
        // it, while 400dp keeps it open.
        if (newConfig.screenWidthDp >= 600) {
            // the screen is now wide enough, so this activity is not needed
            finish();
        }
    }
}
