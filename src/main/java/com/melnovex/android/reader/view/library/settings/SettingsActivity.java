/*
 * Hosts the settings screen: a menu fragment of options plus, on layouts with a detail container,
 * a detail pane that shows web pages or a subscribe panel in place. On single-pane layouts,
 * picking an option instead launches SettingsWebViewActivity or SettingsSubscribeViewActivity,
 * passing on the publication UUID and subscription SKU from the launching intent. Billing through
 * OpenIABWrapper is set up only when the intent allows subscribing. Purchase results arrive
 * through onActivityResult, and purchase requests arrive as SettingsSubscribeEvent on the event
 * bus, which the activity joins in onCreate and leaves in onDestroy.
 */
package com.melnovex.android.reader.view.library.settings;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.BaseFragmentActivity;
import com.melnovex.android.reader.openaib.OpenIABWrapper;
import com.melnovex.android.reader.view.library.events.SettingsSubscribeEvent;
import com.melnovex.android.reader.view.library.settings.fragment.SettingsDetailFragment;
import com.melnovex.android.reader.view.library.settings.fragment.SettingsMenuFragment;
import com.melnovex.android.reader.view.webview.SettingsWebViewActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class SettingsActivity extends BaseFragmentActivity
        implements SettingsMenuFragment.Callbacks {

    private static final String TAG = SettingsActivity.class.getName();
    public static final String SHOW_SUBSCRIBE_KEY = "SHOW_SUBSCRIBE_KEY";
    public static final String PUBLICATION_UUID_STRING_KEY = "PUBLICATION_UUID_STRING_KEY";
    public static final String SUBSCRIPTION_SKU_KEY = "SUBSCRIPTION_SKU_KEY";

    private SettingsDetailFragment settingsDetailFragment;
    /**
     * Null unless the intent allowed subscribing, so each use of it is null-checked.
     */
    private OpenIABWrapper openIABWrapper;
    private String publicationUUIDString;
    private String subscriptionSku;

    @Inject
    Bus bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bus must already be injected here; registering lets onSettingsSubscribeEvent receive
        // events until onDestroy unregisters.
        bus.register(this);

        // Defaults to true, so an intent without this extra still shows the subscribe option and
        // sets up billing.
        boolean shouldShowSubscribe = getIntent().getBooleanExtra(SHOW_SUBSCRIBE_KEY, true);
        publicationUUIDString = getIntent().getStringExtra(PUBLICATION_UUID_STRING_KEY);
        subscriptionSku = getIntent().getStringExtra(SUBSCRIPTION_SKU_KEY);

        if(shouldShowSubscribe) {
            openIABWrapper = new OpenIABWrapper(this);
            openIABWrapper.setupBilling();
        }

        setContentView(R.layout.settings_activty_layout);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setLogo(R.drawable.ic_action_bar_logo);
        actionBar.setDisplayHomeAsUpEnabled(true);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Checking for an existing fragment avoids adding a second menu when the activity is
        // recreated and the FragmentManager has already restored the first one.
        if (fm.findFragmentById(R.id.settingMenuFragment) == null) {
            Fragment settingsListFragment = SettingsMenuFragment.newInstance(shouldShowSubscribe);

            ft.add(R.id.settingMenuFragment, settingsListFragment);
        }

        // A detail container in the layout marks two-pane mode. settingsDetailFragment is only
        // created or restored here, so it is null in single-pane mode.
        settingsDetailFragment = (SettingsDetailFragment) fm.findFragmentById(R.id.settingsDetailsFragment);
        if (settingsDetailFragment == null && findViewById(R.id.settingsDetailsFragment) != null) {

            // If the package lookup fails the version stays empty and the URL ends in "?version=".
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String urlPathToLoad = "file:///android_asset/about/index.html?version=" + versionName;
            settingsDetailFragment = SettingsDetailFragment.newInstance(urlPathToLoad, publicationUUIDString);
            ft.add(R.id.settingsDetailsFragment, settingsDetailFragment);
        }
        // One commit covers both optional adds; if neither was needed the transaction is empty.
        ft.commit();
    }

    @Override
    protected View getAnchorView() {
        return findViewById(R.id.settingsAnchor);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.settings_activity;
    }

    @Override
    public void onItemSelected(SettingsOption settingsOption) {
        Log.i(TAG, "Settings Activity: Item selected of type: " + settingsOption.getType());

        if(settingsOption.getType() == SettingsOptionType.FEEDBACK) {
            // The recipient address comes from a string resource; Uri.fromParts with the mailto
            // scheme builds an ACTION_SENDTO intent aimed at email apps.
            Intent feedbackEmailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto",getResources().getString(R.string.feedback_title_email),null));
            String subject = getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.feedback_title_subject);
            feedbackEmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            startActivity(Intent.createChooser(feedbackEmailIntent, "Send email feedback"));
        } else {
            // A non-null detail root means two-pane mode; the subscribe container and web view
            // found alongside it are then used without null checks.
            FrameLayout settingsDetailRoot = (FrameLayout) findViewById(R.id.settingsDetailsFragment);
            View settingsSubscribeContainer = findViewById(R.id.settingsSubscribeContainer);
            View settingsDetailWebView = findViewById(R.id.settingsDetailsWebView);

            if(settingsOption.getType() == SettingsOptionType.SUBSCRIBE) {
                if(settingsDetailRoot != null) {
                    settingsDetailWebView.setVisibility(View.GONE);
                    settingsSubscribeContainer.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent(getApplicationContext(), SettingsSubscribeViewActivity.class);
                    intent.putExtra(PUBLICATION_UUID_STRING_KEY, publicationUUIDString);
                    intent.putExtra(SUBSCRIPTION_SKU_KEY, subscriptionSku);
                    startActivity(intent);
                    SettingsActivity.this.overridePendingTransition(R.anim.slide_in_x_left, R.anim.slide_out_x_left);
                }
                // Returning here stops SUBSCRIBE from also reaching the web page path below.
                return;
            }

            String path = getPathToWebPage(settingsOption.getType());

            if(settingsDetailRoot != null) {
                settingsSubscribeContainer.setVisibility(View.GONE);
                settingsDetailWebView.setVisibility(View.VISIBLE);
                // Same condition as the fragment creation in onCreate, so settingsDetailFragment
                // was created or restored there.
                settingsDetailFragment.setPathToWebPage(path);
            } else {
                Intent intent = new Intent(getApplicationContext(), SettingsWebViewActivity.class);
                // The "URL_KEY" extra name has to match the key SettingsWebViewActivity reads.
                intent.putExtra("URL_KEY", path);
                startActivity(intent);
                SettingsActivity.this.overridePendingTransition(R.anim.slide_in_x_left, R.anim.slide_out_x_left);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        // The action bar's up arrow, enabled in onCreate, just finishes this activity; any other
        // item goes to the base class.
        if(menuItem.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else{
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without billing set up there is nothing to forward the purchase result to.
        if(openIABWrapper != null) {
            openIABWrapper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    /**
     * True when the current layout has the detail container, meaning two-pane mode, whether or not
     * a fragment is in it yet.
     */
    public boolean isDetailFragmentAttached() {
        return (findViewById(R.id.settingsDetailsFragment) != null);
    }

    private String getPathToWebPage(SettingsOptionType optionType) {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the about page gets the app version as a query parameter; FAQ comes from a string
        // resource rather than a bundled asset.
        switch (optionType) {
            case ABOUT:
                return "file:///android_asset/about/index.html?version=" + versionName;
            case HOWTOUSE:
                return "file:///android_asset/howtouse/index.html";
            case FAQ:
                return getResources().getString(R.string.settings_faq_link);
        }
        // Types not in the switch, such as SUBSCRIBE or FEEDBACK, fall back to the same URL as
        // ABOUT.
        return "file:///android_asset/about/index.html?version=" + versionName;
    }

    @Subscribe
    public void onSettingsSubscribeEvent(SettingsSubscribeEvent settingsSubscribeEvent) {
        // Buys with the SKU from this activity's intent but with the publication UUID carried by
        // the event; if billing was never set up, the event is ignored.
        if(openIABWrapper != null) {
            openIABWrapper.buySubscription(subscriptionSku, settingsSubscribeEvent.getPublicationUUID());
        }
    }



}
