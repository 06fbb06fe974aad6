/*
 * Checks the Settings screen reached from MainActivity's menu in both layouts. openSettings waits
 * for the library grid and builds SettingsActivity from the intent that the menu click started. In
 * the default width, each list click must start another activity. startedByItem takes that
 * activity from the shadow's queue, and urlOfPageOpenedByItem builds it to read what its WebView
 * loaded. At w600dp the same clicks must change views inside SettingsActivity and start nothing.
 */
package com.melnovex.android.reader.view.library.settings;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.melnovex.android.reader.AppTestCase;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.MainActivity;
import com.melnovex.android.reader.view.webview.SettingsWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.melnovex.android.reader.stub.StandInServer.SUBSCRIPTION_PRODUCT_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen from the library's menu, its pages in one pane (phones) and in two
 * (600dp and wider), and the web screens the pages open in.
 */
public class SettingsJobsTest extends AppTestCase {

    /**
     * Only a prefix: the version value after the equals sign is not checked, so callers compare
     * with startsWith.
     */
    private static final String ABOUT = "file:///android_asset/about/index.html?version=";
    private static final String HOW_TO_USE = "file:///android_asset/howtouse/index.html";

    @Test
    public void onePaneOpensEachPageInItsOwnScreen() {
        SettingsActivity settings = openSettings();
        // With no details fragment the screen is in the one-pane layout, where each item must
        // start its own activity.
        assertNull(settings.findViewById(R.id.settingsDetailsFragment));

        // Positions follow the menu order: 0 About, 1 How to use, 2 FAQ, 3 subscribe, 4 feedback.
        assertTrue(urlOfPageOpenedByItem(settings, 0).startsWith(ABOUT));
        assertEquals(HOW_TO_USE, urlOfPageOpenedByItem(settings, 1));
        // Built from the inherited server's base URL, so the check follows whatever port the
        // server listens on.
        assertEquals(server.getBaseUrl() + "/faq", urlOfPageOpenedByItem(settings, 2));

        Intent subscribe = startedByItem(settings, 3);
        assertEquals(SettingsSubscribeViewActivity.class.getName(), subscribe.getComponent().getClassName());
        // The expected extra is the product ID lower-cased with hyphens turned into underscores; a
        // hypothetical "Pro-Year" would give "pro_year".
        assertEquals(SUBSCRIPTION_PRODUCT_ID.toLowerCase().replace("-", "_"), subscribe.getStringExtra(SettingsActivity.SUBSCRIPTION_SKU_KEY));
        SettingsSubscribeViewActivity subscribePage = Robolectric.buildActivity(SettingsSubscribeViewActivity.class, subscribe).setup().get();
        assertEquals(View.VISIBLE, subscribePage.findViewById(R.id.settingsSubscribeButton).getVisibility());
        // Item 4 starts an intent that carries the mail intent in EXTRA_INTENT, so the action and
        // scheme are read from the inner intent.
        Intent feedback = startedByItem(settings, 4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
    }

    @Test
    @Config(qualifiers = "w600dp")
    public void twoPanesShowEachPageBesideTheMenu() {
        SettingsActivity settings = openSettings();
        WebView detail = (WebView) settings.findViewById(R.id.settingsDetailsWebView);
        View subscribe = settings.findViewById(R.id.settingsSubscribeContainer);
        // Opening the screen alone loads About into the detail pane, before any click.
        assertTrue(shadowOf(detail).getLastLoadedUrl().startsWith(ABOUT));

        clickItem(settings, 1);
        assertEquals(HOW_TO_USE, shadowOf(detail).getLastLoadedUrl());
        clickItem(settings, 2);
        assertEquals(server.getBaseUrl() + "/faq", shadowOf(detail).getLastLoadedUrl());
        clickItem(settings, 3);
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        assertEquals(View.GONE, detail.getVisibility());
        // Going back to item 0 must undo the swap made by item 3: the web view is visible again
        // and the subscribe container is hidden.
        clickItem(settings, 0);
        assertTrue(shadowOf(detail).getLastLoadedUrl().startsWith(ABOUT));
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(View.GONE, subscribe.getVisibility());
        // The queue of started activities belongs to settings, so null means none of the clicks
        // above started an activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /** Starts the library, waits for it (it offers the subscription), and opens Settings from its menu. */
    private static SettingsActivity openSettings() {
        MainActivity main = startMainActivity().get();
        loadedGrid(main);
        shadowOf(main).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The position-based clicks in both tests rely on exactly five items.
        assertEquals(5, ((ListView) settings.findViewById(R.id.settingsMenuListView)).getAdapter().getCount());
        return settings;
    }

    private static void clickItem(SettingsActivity settings, int position) {
        shadowOf((ListView) settings.findViewById(R.id.settingsMenuListView)).performItemClick(position);
    }

    private static Intent startedByItem(SettingsActivity settings, int position) {
        clickItem(settings, position);
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started, or null if the click started nothing.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Clicks the item, opens the web screen it starts, and gives the address that screen loads. */
    private static String urlOfPageOpenedByItem(SettingsActivity settings, int position) {
        Intent intent = startedByItem(settings, position);
        assertEquals(SettingsWebViewActivity.class.getName(), intent.getComponent().getClassName());
        SettingsWebViewActivity page = Robolectric.buildActivity(SettingsWebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webPageView)).getLastLoadedUrl();
    }
}
