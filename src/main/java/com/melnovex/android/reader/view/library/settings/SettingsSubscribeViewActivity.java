/*
 * Full-screen subscribe page used on single-pane layouts: a subscribe button starts a subscription
 * purchase through OpenIABWrapper for the SKU and publication UUID passed in the launching intent.
 * Billing is always set up here, and purchase results are forwarded from onActivityResult. The
 * activity closes itself when an UpdateLibrarySubscribeBannerEvent on the bus says the banner
 * should no longer show, or when the screen becomes at least 600dp wide.
 */
package com.melnovex.android.reader.view.library.settings;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.BaseFragmentActivity;
import com.melnovex.android.reader.openaib.OpenIABWrapper;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscribeBannerEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class SettingsSubscribeViewActivity extends BaseFragmentActivity {

    private static final String TAG = SettingsSubscribeViewActivity.class.getName();
    private OpenIABWrapper openIABWrapper;

    @Inject
    Bus bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onUpdateSubscribeBannerEvent fires
        // only while the activity exists.
        bus.register(this);

        // Both values are final so the click listener below can capture them; either may be null
        // if the intent lacks that extra.
        final String subscriptionSku = getIntent().getStringExtra(SettingsActivity.SUBSCRIPTION_SKU_KEY);
        final String publicationUUIDString = getIntent().getStringExtra(SettingsActivity.PUBLICATION_UUID_STRING_KEY);


        openIABWrapper = new OpenIABWrapper(this);
        openIABWrapper.setupBilling();

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setLogo(R.drawable.ic_action_bar_logo);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Button subscribeButton = (Button) findViewById(R.id.settingsSubscribeButton);
        // If the layout has no subscribe button, no listener is attached and this screen cannot
        // start a purchase.
        if(subscribeButton != null) {
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openIABWrapper.buySubscription(subscriptionSku, publicationUUIDString);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike SettingsActivity there is no null check, because onCreate always creates
        // openIABWrapper.
        openIABWrapper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: rotating to 640dp wide finishes the activity, while 599dp keeps it open.
        if(newConfig.screenWidthDp >= 600) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if(item.getItemId() == android.R.id.home) {
            finish();
            // The right-slide animation reverses the left slide SettingsActivity uses when opening
            // this screen.
            SettingsSubscribeViewActivity.this.overridePendingTransition(R.anim.slide_in_x_right, R.anim.slide_out_x_right);
            handled = true;
        } else{
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected View getAnchorView() {
        return findViewById(R.id.settingsSubscribeContainer);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.settings_detail_fragment_subscribe;
    }

    @Subscribe
    public void onUpdateSubscribeBannerEvent(UpdateLibrarySubscribeBannerEvent updateLibrarySubscribeBannerEvent) {
        // Only a false flag closes the screen; a true flag leaves it open.
        if(updateLibrarySubscribeBannerEvent.showSubscribeBanner() == false) {
            finish();
            SettingsSubscribeViewActivity.this.overridePendingTransition(R.anim.slide_in_x_right, R.anim.slide_out_x_right);
        }
    }

}
