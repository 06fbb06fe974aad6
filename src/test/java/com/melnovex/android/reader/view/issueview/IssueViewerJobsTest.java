/*
 * Drives IssueViewerActivity end to end under Robolectric. openIssue downloads an issue from the
 * library grid, logging in unless it is the free one, then builds the viewer from the intent the
 * View button started and registers Posted on the viewer's bus before start, so reporting events
 * are captured. Touch helpers turn fractions of a view, or page units, into screen points,
 * dispatch raw MotionEvents at the root view, then call drawFrames because pagers and scrollers
 * advance only when drawn. shownPages names each page on screen by the folder its image came from,
 * and assertShown polls until the expected pages are there.
 */
package com.melnovex.android.reader.view.issueview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.os.UserHandle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ActivityChooserModel;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.android.internal.content.PackageMonitor;
import com.melnovex.android.reader.AppTestCase;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.model.action.Action;
import com.melnovex.android.reader.reporting.events.MixpanelReportActionCustomActionEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportExternalLinkActionEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportMediaActionEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportNavigateEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportShareEvent;
import com.melnovex.android.reader.stub.StandInServer;
import com.melnovex.android.reader.view.MainActivity;
import com.melnovex.android.reader.view.issueview.contentscroller.HorizontalListView;
import com.melnovex.android.reader.view.issueview.page.imageloader.GridDrawable;
import com.melnovex.android.reader.view.issueview.page.imageloader.NonCachingDrawableLoader;
import com.melnovex.android.reader.view.issueview.page.region.ElementLayout;
import com.melnovex.android.reader.view.issueview.page.region.HTMLRegion;
import com.melnovex.android.reader.view.issueview.page.region.ImageRegion;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;
import com.melnovex.android.reader.view.issueview.page.region.ScrollableRegion;
import com.melnovex.android.reader.view.issueview.page.region.TwitterRegion;
import com.melnovex.android.reader.view.issueview.viewpager.EnableableViewPager;
import com.melnovex.android.reader.view.issueview.viewpager.ZoomableLinearLayout;
import com.melnovex.android.reader.view.issueview.viewpager.stacks.VerticalViewPager;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.webview.ExternalPageWebViewActivity;
import com.melnovex.android.reader.view.webview.LocalWebViewActivity;
import com.squareup.otto.Subscribe;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Declared on the class, so every viewer built here gets the shadow, not only the one in the share
 * test.
 */
@Config(shadows = IssueViewerJobsTest.ShadowPackageMonitor.class)
public class IssueViewerJobsTest extends AppTestCase {

    /**
     * The share menu's ShareActionProvider watches installed packages through PackageMonitor, whose
     * registration Robolectric's package manager does not support; here it watches nothing.
     */
    @Implements(value = PackageMonitor.class, isInAndroidSdk = false)
    public static class ShadowPackageMonitor {
        /**
         * Registers nothing, so the provider never receives package changes.
         */
        @Implementation
        protected void register(Context context, Looper thread, UserHandle user, boolean externalStorage) {
        }

        /**
         * Matches the empty register, so there is nothing to release.
         */
        @Implementation
        protected void unregister() {
        }
    }

    /** What the viewer posts on the app's bus while a test runs. */
    public static class Posted {
        /**
         * Each list gets one string per event, in posting order; tests compare whole lists, so one
         * extra or missing event fails them.
         */
        final List<String> navigations = new ArrayList<>();
        final List<String> shares = new ArrayList<>();
        final List<String> customEvents = new ArrayList<>();
        final List<String> externalLinks = new ArrayList<>();
        final List<String> media = new ArrayList<>();

        @Subscribe
        public void custom(MixpanelReportActionCustomActionEvent event) {
            // Keeps only the action's name from its JSON.
            customEvents.add(event.getJSONAction().optString("name"));
        }

        @Subscribe
        public void linked(MixpanelReportExternalLinkActionEvent event) {
            // The link followed by whether it was opened, as "<link> opened".
            externalLinks.add(event.getLink() + (event.getOpened() ? " opened" : " not opened"));
        }

        @Subscribe
        public void played(MixpanelReportMediaActionEvent event) {
            // Keeps only the file name of the media path, e.g. "video play clip.mp4";
            // String.valueOf turns a null file into "null".
            media.add(event.getMedia() + " " + event.getType() + " " + new File(String.valueOf(event.getMediaFile())).getName());
        }

        @Subscribe
        public void shared(MixpanelReportShareEvent event) {
            // Medium, then page UUID, e.g. "twitter p3".
            shares.add(event.getMedium() + " " + event.getPageUuid());
        }

        @Subscribe
        public void navigated(MixpanelReportNavigateEvent event) {
            // Departure>destination; turning a spread posts one event per page, e.g. p1>p3 and
            // p2>p4.
            navigations.add(event.getDeparturePageUuid() + ">" + event.getDestinationPageUuid());
        }
    }

    /**
     * JUnit makes a new test instance per test, so every test starts with empty lists.
     */
    private final Posted posted = new Posted();
    /**
     * Set by openIssue; rotate and the saved-state test drive the viewer's lifecycle through it.
     */
    private ActivityController<IssueViewerActivity> viewerController;

    @Test
    public void freeIssueOpensFromTheLibraryAndTurnsItsPages() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, viewer.getRequestedOrientation());
        assertShown(viewer, "p1");

        // A leftward drag over most of the pager's width turns one page forward.
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);

        assertShown(viewer, "p2");
        assertEquals(Arrays.asList("p1>p2"), posted.navigations);
    }

    @Test
    public void singleFirstIssueShowsItsCoverAloneThenSpreads() {
        // Landscape is set before the viewer is built, so it opens in spreads.
        RuntimeEnvironment.setQualifiers("+land");
        IssueViewerActivity viewer = openIssue(StandInServer.LOGIN_ONLY_ISSUE_UUID);
        assertShown(viewer, "p1");

        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);

        // The cover stands alone, then p2 and p3 share the first spread, and a navigation from p1
        // is posted to each.
        assertShown(viewer, "p2", "p3");
        assertEquals(Arrays.asList("p1>p2", "p1>p3"), posted.navigations);
        // A tap near the page's corner opens the content scroller; its selected item is captioned
        // 2 for this spread.
        tapOnPage(viewer, 10, 10);
        assertEquals("2", selectedCaption(viewer));
    }

    @Test
    public void alternatesIssueTurnsColumnsAndSwipesThroughAStack() {
        IssueViewerActivity viewer = openIssue(StandInServer.SUBSCRIPTION_ISSUE_UUID);
        assertShown(viewer, "p1");

        // An upward drag on the vertical pager inside the current column moves down the stack to
        // p1a without leaving the column.
        swipe(currentStack(viewer), 0.5f, 0.8f, 0.5f, 0.1f);
        assertShown(viewer, "p1a");

        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        assertShown(viewer, "p2");
        // The horizontal turn is reported from p1, the column's first page, even though p1a was on
        // screen.
        assertEquals(Arrays.asList("p1>p1a", "p1>p2"), posted.navigations);
    }

    /** Issue 4's regions go to sub-pages of stacks, and back to the first page with a report. */
    @Test
    public void regionClicksGoToSubPagesOfStacks() {
        IssueViewerActivity viewer = openIssue(StandInServer.SUBSCRIPTION_ISSUE_UUID);

        // The point is in page units, which onScreen scales to screen pixels, so the same point
        // hits the matching region on each page in turn.
        tapOnPage(viewer, 284, 160);
        assertShown(viewer, "p1b");
        tapOnPage(viewer, 284, 160);
        assertShown(viewer, "p3a");
        tapOnPage(viewer, 284, 160);
        assertShown(viewer, "p1");
        assertEquals(Arrays.asList("Back to the cover"), posted.customEvents);
    }

    @Test
    public void turningTheDeviceShowsTheOtherOrientationsPage() {
        IssueViewerActivity viewer = openIssue(StandInServer.SUBSCRIPTION_ISSUE_UUID);
        // The position in the stack carries across orientations: p1a in portrait maps to l1a in
        // landscape, and back again.
        swipe(currentStack(viewer), 0.5f, 0.8f, 0.5f, 0.1f);
        assertShown(viewer, "p1a");

        rotate("land");
        assertShown(viewer, "l1a");
        rotate("port");
        assertShown(viewer, "p1a");
    }

    @Test
    public void turningTheDeviceSwitchesADoublePageIssueBetweenPagesAndSpreads() {
        IssueViewerActivity viewer = openIssue(StandInServer.PAID_ISSUE_UUID);
        // The double-page issue lets the sensor pick any orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, viewer.getRequestedOrientation());
        assertShown(viewer, "p1");

        rotate("land");
        // Landscape pairs p1 with p2; after one turn, returning to portrait shows the left page of
        // the spread, p3.
        assertShown(viewer, "p1", "p2");
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        assertShown(viewer, "p3", "p4");
        assertEquals(Arrays.asList("p1>p3", "p2>p4"), posted.navigations);
        rotate("port");
        assertShown(viewer, "p3");

        rotate("land");
        // The scroller's selected caption is 3, the left page of the spread; tapping item 1 jumps
        // back, and the last navigation posted is p3>p1.
        tapOnPage(viewer, 10, 10);
        assertEquals("3", selectedCaption(viewer));
        tap(listItem(viewer, "1"), 0.5f, 0.5f);
        assertShown(viewer, "p1", "p2");
        assertEquals("p3>p1", posted.navigations.get(posted.navigations.size() - 1));
    }

    /**
     * No stand-in issue has alternates in one orientation only, so the downloaded issue 4 is made
     * portrait-only: the viewer then pages it with the fixed adapter and content scroller.
     */
    @Test
    public void alternatesIssueOfOneOrientationTurnsItsPages() {
        // PORTRAIT_ONLY is written over the orientation in the downloaded metadata.json before the
        // View button is clicked.
        IssueViewerActivity viewer = openIssue(StandInServer.SUBSCRIPTION_ISSUE_UUID, "PORTRAIT_ONLY");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, viewer.getRequestedOrientation());
        assertShown(viewer, "p1");

        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);

        assertShown(viewer, "p2");
    }

    /**
     * The saved state goes through a Parcel, as it does when the process is killed in the
     * background, and a new viewer starts from it.
     */
    @Test
    public void theViewerComesBackOnTheSamePageFromItsSavedState() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        assertShown(viewer, "p2");

        Bundle saved = new Bundle();
        // The old viewer runs down to destroy before the new one starts, so the two never share
        // state in memory.
        viewerController.pause().saveInstanceState(saved).stop().destroy();
        // Round-tripping the Bundle through a Parcel keeps only parcelable state;
        // setDataPosition(0) rewinds the parcel before it is read.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        // Reuses the old intent, so the same issue opens; the class loader lets the bundle's app
        // classes unmarshal.
        IssueViewerActivity restored = Robolectric.buildActivity(IssueViewerActivity.class, viewer.getIntent()).setup(parcel.readBundle(getClass().getClassLoader())).get();

        assertShown(restored, "p2");
    }

    @Test
    public void aTapOnThePageShowsTheReaderChromeAndTheGreyLayerHidesIt() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        assertFalse(viewer.getActionBar().isShowing());
        // At open the chrome is hidden and the pager's fragment is immersive with the navigation
        // bar hidden.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, viewer.findViewById(R.id.issueViewPagerFragment).getSystemUiVisibility());

        // A tap at 5% of the pager's width shows the reader chrome.
        tap(pager(viewer), 0.05f, 0.5f);
        assertTrue(viewer.getActionBar().isShowing());
        assertFalse(contentScroller(viewer).isHidden());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.contentScrollerGreyLayer).getVisibility());

        viewer.findViewById(R.id.contentScrollerGreyLayer).performClick();
        // The scroller hides through an animation, so the test waits before checking the action
        // bar and grey layer.
        waitUntil("the scroller hides", () -> contentScroller(viewer).isHidden());
        assertFalse(viewer.getActionBar().isShowing());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.contentScrollerGreyLayer).getVisibility());
    }

    @Test
    public void theContentScrollerListsAllPagesAndContentsAndGoesToATappedPage() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        tap(pager(viewer), 0.05f, 0.5f);
        assertEquals(Arrays.asList("1", "2", "3", "4"), listed(viewer));

        // The contents button switches the list from page numbers to the issue's contents
        // captions.
        tap(viewer.findViewById(R.id.contentsPagesButton), 0.5f, 0.5f);
        assertEquals(Arrays.asList("Cover", "Media", "Web", "Scrolling"), listed(viewer));

        tap(viewer.findViewById(R.id.allPagesButton), 0.5f, 0.5f);
        assertEquals(colour(viewer.findViewById(R.id.allPagesButton)), colour(viewer.findViewById(R.id.contentsPagesButton)));
        ViewGroup list = viewer.findViewById(R.id.horizlistView);
        // The third item on screen is page 3; tapping it turns there and closes the scroller.
        tap(list.getChildAt(2), 0.5f, 0.5f);
        assertShown(viewer, "p3");
        assertTrue(contentScroller(viewer).isHidden());
    }

    /** Alternates have no contents: the button is dimmed in landscape and works in portrait. */
    @Test
    public void theAlternatesContentScrollerListsContentsInPortraitOnly() {
        RuntimeEnvironment.setQualifiers("+land");
        IssueViewerActivity viewer = openIssue(StandInServer.SUBSCRIPTION_ISSUE_UUID);
        assertShown(viewer, "l1");
        // A tap on the landscape page opens the scroller, which lists three pages with the
        // contents button dimmed to alpha 0.2.
        tapOnPage(viewer, 900, 700);
        assertEquals(Arrays.asList("1", "2", "3"), listed(viewer));
        assertEquals(0.2f, viewer.findViewById(R.id.contentsPagesButton).getAlpha(), 0f);

        // The grey layer closes the chrome before the rotation, so the tap in portrait opens it
        // again.
        viewer.findViewById(R.id.contentScrollerGreyLayer).performClick();
        rotate("port");
        tapOnPage(viewer, 700, 1000);
        assertEquals(1f, viewer.findViewById(R.id.contentsPagesButton).getAlpha(), 0f);
        tap(viewer.findViewById(R.id.contentsPagesButton), 0.5f, 0.5f);
        assertEquals(Arrays.asList("Cover", "Video", "Back page"), listed(viewer));
    }

    @Test
    public void aPageIsBookmarkedListedAndUnbookmarked() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        tap(pager(viewer), 0.05f, 0.5f);
        tap(viewer.findViewById(R.id.bookmarkButton), 0.5f, 0.5f);
        // The bookmark list starts empty and shows its empty message.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.noBookmarksDisplayMessage).getVisibility());

        // The same menu item toggles: the first click bookmarks page 2, the second removes it, and
        // each shows a toast.
        viewer.findViewById(R.id.menuBookmarkPage).performClick();
        assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("2"), listed(viewer));
        assertEquals(View.GONE, viewer.findViewById(R.id.noBookmarksDisplayMessage).getVisibility());

        viewer.findViewById(R.id.menuBookmarkPage).performClick();
        assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), listed(viewer));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.noBookmarksDisplayMessage).getVisibility());
    }

    @Test
    public void theMenuSharesThePageAndOpensFeedbackHowToUseAndAbout() {
        // Registers one exported activity that accepts text/plain ACTION_SEND, so the share
        // provider has a target at index 0.
        ActivityInfo mailApp = new ActivityInfo();
        mailApp.packageName = "com.example.mail";
        mailApp.name = "com.example.mail.Send";
        mailApp.exported = true;
        mailApp.applicationInfo = new ApplicationInfo();
        mailApp.applicationInfo.packageName = mailApp.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(mailApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName(mailApp.packageName, mailApp.name), sendsText());
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        tap(pager(viewer), 0.05f, 0.5f);

        // Reads the model for the default share history file, the one whose intent the viewer
        // fills in for its share provider.
        ActivityChooserModel shareTargets = ActivityChooserModel.get(viewer, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        // The share text holds the issue's title and the URL of the page on screen, p1.
        assertEquals("Read Issue 1 of Stand-in Monthly: http://localhost:18080/pages/" + StandInServer.FREE_ISSUE_UUID + "/p1",
                shareTargets.getIntent().getStringExtra(Intent.EXTRA_TEXT));
        // Choosing the target posts a share naming the target's short component and the page, then
        // closes the scroller.
        shareTargets.chooseActivity(0);
        assertEquals(Arrays.asList("com.example.mail/.Send p1"), posted.shares);
        waitUntil("the scroller hides", () -> contentScroller(viewer).isHidden());

        shadowOf(viewer).clickMenuItem(R.id.feedback);
        // Feedback goes through a chooser, so the mail intent is the chooser's EXTRA_INTENT.
        Intent feedback = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", feedback.getData().getScheme());
        assertEquals("feedback@example.com", feedback.getData().getSchemeSpecificPart());
        assertEquals("Magazine Reader Feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(viewer).clickMenuItem(R.id.howToUse);
        assertEquals("file:///android_asset/howtouse/index.html", shadowOf(viewer).getNextStartedActivity().getStringExtra("URL_KEY"));

        shadowOf(viewer).clickMenuItem(R.id.about);
        Intent about = shadowOf(viewer).getNextStartedActivity();
        assertEquals(LocalWebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about page gets the app's version name as a query parameter.
        assertEquals("file:///android_asset/about/index.html?version=1.12.0", about.getStringExtra("URL_KEY"));
    }

    /**
     * Issue 1's cover shows and animates its badge on load, then reports a custom event when the
     * animation ends; a swipe area hides, shows and reports, and a region goes to page 4.
     */
    @Test
    public void theCoverRunsItsLoadSwipeAndClickActions() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        // Frames are drawn so the cover's load action and the badge animation finish before the
        // checks.
        drawFrames(viewer.getWindow().getDecorView());
        // Element 3, counted after the page's image, is the badge.
        ImageRegion badge = (ImageRegion) pageElements(viewer).get(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The animation ends at x 520, width 180 and 15 degrees, and only then posts its custom
        // event.
        assertEquals(520, badge.getElementX());
        assertEquals(180, badge.getElementWidth());
        assertEquals(15f, badge.getRotation(), 0.01f);
        assertEquals(Arrays.asList("Badge shown"), posted.customEvents);

        // Page-unit drags across the swipe area: left hides the badge, right shows it, and a
        // downward drag posts the second event.
        swipeOnPage(viewer, 600, 840, 150, 840);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        swipeOnPage(viewer, 150, 840, 600, 840);
        assertEquals(View.VISIBLE, badge.getVisibility());
        swipeOnPage(viewer, 384, 740, 384, 950);
        assertEquals(Arrays.asList("Badge shown", "Swiped down"), posted.customEvents);
        // Element 1 is a link region drawn in the highlight colour at 10% alpha.
        View highlightedLink = pageElements(viewer).get(1);
        assertEquals(viewer.getResources().getColor(R.color.link_highlight_color), colour(highlightedLink));
        assertEquals(0.1f, highlightedLink.getAlpha(), 0.001f);

        // This point lies on the region that goes to page 4.
        tapOnPage(viewer, 384, 620);
        assertShown(viewer, "p4");
    }

    @Test
    public void regionClicksOpenAUrlShareThePageAndWriteAMail() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        assertShown(viewer, "p3");
        // The URL the viewer gives the page on screen, used in the share and mail texts.
        String pageUrl = "http://localhost:18080/pages/" + StandInServer.FREE_ISSUE_UUID + "/p3";

        // Three regions lie along y 870. The first opens a link in the external web screen and
        // posts it as opened.
        tapOnPage(viewer, 174, 870);
        Intent url = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ExternalPageWebViewActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("http://localhost:18080/faq", url.getStringExtra("URL_KEY"));
        assertEquals(Arrays.asList("http://localhost:18080/faq opened"), posted.externalLinks);

        tapOnPage(viewer, 384, 870);
        // The page URL is encoded into the share page's url parameter, and a twitter share is
        // posted.
        assertEquals("http://localhost:18080/share?url=" + Uri.encode(pageUrl), shadowOf(viewer).getNextStartedActivity().getStringExtra("URL_KEY"));
        assertEquals(Arrays.asList("twitter p3"), posted.shares);

        tapOnPage(viewer, 594, 870);
        // The mail intent is wrapped in a chooser, as for feedback: recipients are comma-joined in
        // the mailto data, and CC goes as an extra.
        Intent mail = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("editor@example.com,letters@example.com", mail.getData().getSchemeSpecificPart());
        assertArrayEquals(new String[] {"desk@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("About this page: " + pageUrl, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("twitter p3", "email p3"), posted.shares);
    }

    /**
     * Robolectric's web views render nothing; the test plays the host's part: the page finishes
     * loading, the user follows the page's links, and its HTML5 video asks for fullscreen.
     */
    @Test
    public void htmlAndTwitterRegionsLoadTheirPagesAndRouteTheirLinks() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        assertShown(viewer, "p3");
        // The region's folder in the download: publication, issue, the issue's own folder again,
        // then the page's html folder.
        String html = "file://" + viewer.getFilesDir() + "/" + StandInServer.PUBLICATION_UUID + "/" + StandInServer.FREE_ISSUE_UUID + "/" + StandInServer.FREE_ISSUE_UUID + "/p3/html";
        HTMLRegion region = (HTMLRegion) pageElements(viewer).get(0);
        assertEquals(html + "/index.html", shadowOf(region).getLastLoadedUrl());
        assertEquals(html + "/extra/page.html", shadowOf((WebView) pageElements(viewer).get(1)).getLastLoadedUrl());
        WebViewClient links = shadowOf(region).getWebViewClient();
        // onPageFinished is called by hand because the web view never finishes loading; the region
        // answers by running JavaScript that sets the iframe's height.
        links.onPageFinished(region, html + "/index.html");
        assertTrue(shadowOf(region).getLastLoadedUrl().startsWith("javascript:document.getElementsByTagName('iframe')[0].setAttribute('height'"));

        // Links are routed by URL. The EXTERNAL marker goes to the device browser with the marker
        // removed; INLINE and the bundle's own files load in the region; other web links open the
        // external web screen; mailto starts a mail.
        links.shouldOverrideUrlLoading(region, "http://localhost:18080/faq?TordarioOpenUrlTarget=EXTERNAL");
        assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:18080/faq")).toUri(0), shadowOf(viewer).getNextStartedActivity().toUri(0));
        links.shouldOverrideUrlLoading(region, "http://localhost:18080/faq?TordarioOpenUrlTarget=INLINE");
        assertEquals("http://localhost:18080/faq?TordarioOpenUrlTarget=INLINE", shadowOf(region).getLastLoadedUrl());
        links.shouldOverrideUrlLoading(region, html + "/extra/page.html");
        assertEquals(html + "/extra/page.html", shadowOf(region).getLastLoadedUrl());
        links.shouldOverrideUrlLoading(region, "http://localhost:18080/faq");
        assertEquals("http://localhost:18080/faq", shadowOf(viewer).getNextStartedActivity().getStringExtra("URL_KEY"));
        links.shouldOverrideUrlLoading(region, "mailto:editor@example.com");
        assertEquals("mailto:editor@example.com", shadowOf(viewer).getNextStartedActivity().getDataString());

        TwitterRegion twitter = (TwitterRegion) pageElements(viewer).get(2);
        // The region's markup is loaded with loadDataWithBaseURL; the check only looks for a fixed
        // string in that markup.
        assertTrue(shadowOf(twitter).getLastLoadDataWithBaseURL().data.contains("600000000000000001"));
        // The embed's links open in the external web screen.
        shadowOf(twitter).getWebViewClient().shouldOverrideUrlLoading(twitter, "https://twitter.com/standin");
        assertEquals("https://twitter.com/standin", shadowOf(viewer).getNextStartedActivity().getStringExtra("URL_KEY"));

        // A plain View stands for the fullscreen video. Showing it puts it in the region's
        // container and forces landscape; hiding it removes it and leaves the region visible.
        View video = new View(viewer);
        shadowOf(region).getWebChromeClient().onShowCustomView(video, () -> { });
        assertTrue(video.isShown());
        assertSame(region.getParent().getParent(), video.getParent().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
        shadowOf(region).getWebChromeClient().onHideCustomView();
        assertFalse(video.isShown());
        assertEquals(View.VISIBLE, region.getVisibility());

        // A TordarioGotoPage parameter turns to that page number, here 1.
        links.shouldOverrideUrlLoading(region, "http://localhost:18080/?TordarioGotoPage=1");
        assertShown(viewer, "p1");
    }

    /**
     * Issue 1's page 4: a tall scrollable with a wide one inside, trigger points on both, and
     * regions that scroll the outer one to y 900 at once and back to the top in an animation.
     */
    @Test
    public void scrollableRegionsScrollByHandAndByActionAndFireTheirTriggerPoints() throws Exception {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        tapOnPage(viewer, 384, 620);
        assertShown(viewer, "p4");
        // Events posted during the page turn are cleared, so only scroll events count.
        posted.customEvents.clear();
        // The outer scrollable is element 0; its content's second child is the flag that trigger
        // points show and hide.
        ScrollableRegion scroll = (ScrollableRegion) pageElements(viewer).get(0);
        ViewGroup content = (ViewGroup) scroll.getChildAt(0);
        View flag = content.getChildAt(1);

        // A horizontal drag on the inner wide scrollable reaches its end and fires that trigger.
        swipeOnPage(viewer, 534, 500, 234, 500);
        assertEquals(Arrays.asList("Scrolled to the end"), posted.customEvents);
        // A short upward drag scrolls the outer region down and hides the flag.
        swipeOnPage(viewer, 384, 550, 384, 450);
        assertTrue(scroll.getScrollY() > 0);
        assertEquals(View.INVISIBLE, flag.getVisibility());

        // The jump region sets the scroll target to y 900 at once, within 1 pixel; the flag shows
        // and no further event is posted.
        tapOnPage(viewer, 544, 690);
        assertEquals(900, scroll.getScrollToY(), 1);
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertEquals(Arrays.asList("Scrolled to the end"), posted.customEvents);

        // The other region animates back to the top, so the test waits for scrollY 0.
        tapOnPage(viewer, 224, 690);
        waitUntil("the region scrolls to the top", () -> scroll.getScrollY() == 0);
        assertEquals(View.INVISIBLE, flag.getVisibility());

        Page page = pageFromDisk(viewer, "p4");
        List<Action> finished = new ArrayList<>();
        // The scroll-jump action runs directly on the scrollable and on a plain element; the
        // finished listener is called twice in total across the two runs.
        page.getActionsMap().get("a-scroll-jump").execute(scroll, finished::add, viewer);
        page.getActionsMap().get("a-scroll-jump").execute((PageElement) flag, finished::add, viewer);
        assertEquals(2, finished.size());
    }

    /**
     * Issue 1's page 2: a video with controls and an audio element, each with a region that plays
     * it and one that loads other media into it.
     */
    @Test
    public void aVideoGoesFullscreenAndBackAndAudioPlays() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        assertShown(viewer, "p2");

        // This region plays the video. Each double tap on the video enters or leaves fullscreen
        // and plays on, posting the enter or exit event before the play.
        tapOnPage(viewer, 224, 530);
        assertEquals(Arrays.asList("video play clip.mp4"), posted.media);
        doubleTapOnPage(viewer, 384, 269);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fullscreenView).getVisibility());
        assertEquals(Arrays.asList("video play clip.mp4", "video enter_fullscreen clip.mp4", "video play clip.mp4"), posted.media);
        doubleTapOnPage(viewer, 384, 269);
        assertEquals(View.GONE, viewer.findViewById(R.id.fullscreenView).getVisibility());
        assertEquals(Arrays.asList("video exit_fullscreen clip.mp4", "video play clip.mp4"), posted.media.subList(3, 5));

        // This region loads clip2 into the video element, and the play region then plays it.
        tapOnPage(viewer, 544, 530);
        tapOnPage(viewer, 224, 530);
        assertEquals("video play clip2.mp4", posted.media.get(posted.media.size() - 1));
        // The same pair of regions on the audio row plays tune, loads tune2, then plays it.
        tapOnPage(viewer, 224, 670);
        assertEquals("audio play tunemp3", posted.media.get(posted.media.size() - 1));
        tapOnPage(viewer, 544, 670);
        tapOnPage(viewer, 224, 670);
        // clip2 plays from its start, so it ends only after both audio taps
        assertEquals(Arrays.asList("audio play tune2mp3", "video ended clip2.mp4"), posted.media.subList(7, 9));
    }

    /**
     * An audio element whose file is not in the bundle and which names no stream, and a video the
     * player cannot play: a tap on either plays nothing and the reader carries on.
     */
    @Test
    public void mediaThatCannotPlayLeavesTheReaderRunning() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        File media = new File(viewer.getFilesDir(), StandInServer.PUBLICATION_UUID + "/" + StandInServer.FREE_ISSUE_UUID + "/" + StandInServer.FREE_ISSUE_UUID + "/p2/media");
        // Deleting the audio file leaves its element with nothing to play.
        assertTrue(new File(media, "tune.mp3").delete());
        // The video gets an error 100 ms into playback; registered after openIssue, this info
        // takes the place of the playable info for that path.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(5000, 0);
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(media, "clip.mp4").getPath()), broken);
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        assertShown(viewer, "p2");

        tapOnPage(viewer, 224, 670);
        tapOnPage(viewer, 224, 530);
        tapOnPage(viewer, 384, 269);
        doubleTapOnPage(viewer, 384, 269);

        // Only the first play is reported: neither the failing video nor the missing audio posts
        // more, and the page stays on screen.
        assertEquals(Arrays.asList("video play clip.mp4"), posted.media);
        assertShown(viewer, "p2");
    }

    /** The fullscreen player fails while it plays; a double tap still takes the video back. */
    @Test
    public void aVideoThatFailsInFullscreenStillLeavesIt() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        File media = new File(viewer.getFilesDir(), StandInServer.PUBLICATION_UUID + "/" + StandInServer.FREE_ISSUE_UUID + "/" + StandInServer.FREE_ISSUE_UUID + "/p2/media");
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(5000, 0);
        // An I/O error 2 s into playback; idling 3 s below lets it occur while in fullscreen.
        failing.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(media, "clip.mp4").getPath()), failing);
        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        tapOnPage(viewer, 224, 530);
        doubleTapOnPage(viewer, 384, 269);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fullscreenView).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        doubleTapOnPage(viewer, 384, 269);
        assertEquals(View.GONE, viewer.findViewById(R.id.fullscreenView).getVisibility());
        assertEquals("video play clip.mp4", posted.media.get(posted.media.size() - 1));
    }

    @Test
    public void aDoubleTapZoomsInWithSharperImagesAndDragsPanTheZoomedPage() {
        IssueViewerActivity viewer = openIssue(StandInServer.FREE_ISSUE_UUID);
        // The leftmost visible ZoomableLinearLayout is the page that zooms.
        View zoomable = visible(pager(viewer), ZoomableLinearLayout.class).get(0);

        // A double tap doubles the scale, and the page's image is then loaded again from the 100
        // folder instead of the 50 one.
        doubleTapOnPage(viewer, 40, 40);
        assertEquals(2f, zoomable.getScaleX(), 0f);
        waitUntil("the sharper image loads", () -> backgroundPath(zoomable).endsWith("/p1/100/page.jpg"));
        // A drag at the left edge, from 95% to 75% of the pager's height, pans the zoomed page.
        swipe(pager(viewer), 0.06f, 0.95f, 0.06f, 0.75f);
        int panned = zoomable.getScrollY();
        assertTrue(panned > 0);
        swipe(pager(viewer), 0.6f, 0.6f, 0.6f, 0.4f);
        assertEquals(panned + 47, zoomable.getScrollY());

        // A double tap at scale 2 resets the scale and the scroll and reloads the usual image.
        doubleTap(pager(viewer), 0.06f, 0.5f);
        assertEquals(1f, zoomable.getScaleX(), 0f);
        assertEquals(0, zoomable.getScrollY());
        waitUntil("the usual image loads", () -> backgroundPath(zoomable).endsWith("/p1/50/page.jpg"));
        doubleTap(pager(viewer), 0.6f, 0.3f);
        assertEquals(2f, zoomable.getScaleX(), 0f);
        // Zoomed out again before the turn, so p2 opens unzoomed.
        doubleTap(pager(viewer), 0.06f, 0.5f);

        swipe(pager(viewer), 0.8f, 0.5f, 0.1f, 0.5f);
        assertShown(viewer, "p2");
        doubleTap(pager(viewer), 0.06f, 0.5f);
        assertEquals(1f, visible(pager(viewer), ZoomableLinearLayout.class).get(0).getScaleX(), 0f);
    }

    /**
     * The stand-in issues' images are small, so the loader gets two of its own: one wider than the
     * 2048 pixels it decodes whole, and one it is asked for at half its size.
     */
    @Test
    public void largeImagesAreLoadedInTilesAndScaledOnesSubsampled() throws Exception {
        File wide = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide.png");
        File half = new File(RuntimeEnvironment.getApplication().getFilesDir(), "half.png");
        // The 3000-pixel image is wider than the 2048 limit in the third argument, so the loader
        // tiles it into a GridDrawable; the 1000-pixel one at scale 0.5 comes back 500 wide.
        ImageIO.write(new BufferedImage(3000, 40, BufferedImage.TYPE_INT_RGB), "png", wide);
        ImageIO.write(new BufferedImage(1000, 40, BufferedImage.TYPE_INT_RGB), "png", half);
        NonCachingDrawableLoader loader = new NonCachingDrawableLoader();

        assertTrue(loader.loadToDrawable(wide.getPath(), 1, 2048, RuntimeEnvironment.getApplication().getResources()) instanceof GridDrawable);
        Drawable scaled = loader.loadToDrawable(half.getPath(), 0.5, 2048, RuntimeEnvironment.getApplication().getResources());
        assertEquals(500, ((BitmapDrawable) scaled).getBitmap().getWidth());
    }

    // ------------------------------------------------------------------------------- helpers

    private IssueViewerActivity openIssue(String issueUuid) {
        return openIssue(issueUuid, null);
    }

    /**
     * Downloads the issue through the library (signing in first unless it is free), opens it with
     * the row's View button and waits until its first page is shown. A given orientation replaces
     * the one in the downloaded metadata.json.
     */
    private IssueViewerActivity openIssue(String issueUuid, String orientation) {
        MainActivity main = startMainActivity().get();
        GridView grid = loadedGrid(main);
        // Every issue except the free one needs the account's login before its download unlocks.
        if (!issueUuid.equals(StandInServer.FREE_ISSUE_UUID)) {
            logIn(openLoginFromMenu(main), StandInServer.ACCOUNT_EMAIL, StandInServer.ACCOUNT_PASSWORD);
            waitUntil("the issue is unlocked", () -> issue(grid, issueUuid).getPurchaseState() == LibraryPublicationIssue.LibraryPublicationPurchaseState.ACCESSIBLE);
        }
        click(row(grid, issueUuid), R.id.downloadButton);
        waitUntil("the issue is viewable", () -> issue(grid, issueUuid).getLibraryPublicationIssueState() == LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE);
        File issueDirectory = new File(main.getFilesDir(), StandInServer.PUBLICATION_UUID + "/" + issueUuid);
        // Media files must be registered with ShadowMediaPlayer before the viewer opens them.
        playableMedia(issueDirectory);
        if (orientation != null) {
            File metadata = new File(issueDirectory, issueUuid + "/metadata.json");
            try {
                // Replaces only the first orientation value. The pattern expects one space after
                // the colon, as in the downloaded file; other spacing leaves the file unchanged.
                FileUtils.writeStringToFile(metadata, FileUtils.readFileToString(metadata, "UTF-8").replaceFirst("\"orientation\": \"\\w+\"", "\"orientation\": \"" + orientation + "\""), "UTF-8");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        click(row(grid, issueUuid), R.id.viewButton);
        // create runs alone, so Posted is on the viewer's bus before start, postCreate and resume
        // post the first events.
        viewerController = Robolectric.buildActivity(IssueViewerActivity.class, shadowOf(main).getNextStartedActivity()).create();
        IssueViewerActivity viewer = viewerController.get();
        viewer.bus.register(posted);
        viewerController.start().postCreate(null).resume().visible();
        // Returns once any page's image has loaded.
        waitUntil("the first page is shown", () -> !shownPages(viewer).isEmpty());
        return viewer;
    }

    private static IntentFilter sendsText() {
        try {
            // The checked MalformedMimeTypeException is rethrown unchecked, so the helper can be
            // called inline.
            return new IntentFilter(Intent.ACTION_SEND, "text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A page of the issue on screen, read from its downloaded metadata.json by the app's model. */
    private static Page pageFromDisk(IssueViewerActivity viewer, String pageId) throws Exception {
        // Always reads the free issue's metadata, whichever issue is open; the issue is the first
        // entry of data, and PublicationIssue builds the page.
        File metadata = new File(viewer.getFilesDir(), StandInServer.PUBLICATION_UUID + "/" + StandInServer.FREE_ISSUE_UUID + "/" + StandInServer.FREE_ISSUE_UUID + "/metadata.json");
        JSONObject issue = new JSONObject(FileUtils.readFileToString(metadata, "UTF-8")).getJSONArray("data").getJSONObject(0);
        return new PublicationIssue(issue, new StackPagesUtilities()).getPageByUuid(pageId);
    }

    private static Fragment contentScroller(IssueViewerActivity viewer) {
        return viewer.getSupportFragmentManager().findFragmentById(R.id.contentScrollerFragment);
    }

    private static int colour(View view) {
        // The background must be a ColorDrawable; any other background throws ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String caption(View item) {
        return ((TextView) item.findViewById(R.id.contentScrollerText)).getText().toString();
    }

    /** The caption of the item the content scroller centres on. */
    private static String selectedCaption(IssueViewerActivity viewer) {
        return caption(((HorizontalListView) viewer.findViewById(R.id.horizlistView)).getSelectedView());
    }

    /** The content scroller's item on screen with this caption. */
    private static View listItem(IssueViewerActivity viewer, String caption) {
        ViewGroup list = viewer.findViewById(R.id.horizlistView);
        // Only children on screen are searched, not the adapter, so an item scrolled off screen
        // fails the helper.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (caption(list.getChildAt(i)).equals(caption)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + caption + " on screen");
    }

    /** The captions of the content scroller's items. */
    private static List<String> listed(IssueViewerActivity viewer) {
        HorizontalListView list = viewer.findViewById(R.id.horizlistView);
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds every item from the adapter, so items off screen are counted; a null
            // convertView makes a fresh view each time.
            View item = list.getAdapter().getView(i, null, list);
            captions.add(((TextView) item.findViewById(R.id.contentScrollerText)).getText().toString());
        }
        return captions;
    }

    /** Turns the device; the viewer handles the change itself, as its manifest entry says. */
    private void rotate(String orientation) {
        // The leading plus changes only the orientation qualifier and keeps the others.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        // Because the viewer handles the change itself, Robolectric keeps the same activity;
        // without that manifest entry it would recreate it, and viewerController.get() would
        // return a new viewer.
        viewerController.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        drawFrames(viewerController.get().getWindow().getDecorView());
    }

    /** Waits for the pages' images to load, then checks which pages are on screen. */
    private static void assertShown(IssueViewerActivity viewer, String... pages) {
        // Polls for up to 5 s of wall time; each always-true waitUntil lets pending work run once,
        // and the final assertEquals reports the real difference on timeout.
        long end = System.currentTimeMillis() + 5000;
        while (!shownPages(viewer).equals(Arrays.asList(pages)) && System.currentTimeMillis() < end) {
            waitUntil("a moment passes", () -> true);
        }
        assertEquals(Arrays.asList(pages), shownPages(viewer));
    }

    /**
     * Lets Robolectric's media player open every media file of the downloaded issue, as videos of
     * 640 by 360.
     */
    private static void playableMedia(File issueDirectory) {
        // Every player created gets a 640 by 360 video size, set by reflection on the shadow's
        // fields.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        // Every file whose parent folder is named media is registered twice, by path and by file
        // URI, so the player finds it whichever form the app passes; each lasts 5000 ms with no
        // preparation delay.
        for (File file : FileUtils.listFiles(issueDirectory, null, true)) {
            if (file.getParentFile().getName().equals("media")) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), new ShadowMediaPlayer.MediaInfo(5000, 0));
            }
        }
    }

    private static EnableableViewPager pager(IssueViewerActivity viewer) {
        return viewer.findViewById(R.id.viewPager);
    }

    private static VerticalViewPager currentStack(IssueViewerActivity viewer) {
        // The leftmost visible stack; throws IndexOutOfBoundsException when the page on screen has
        // none.
        return (VerticalViewPager) visible(pager(viewer), VerticalViewPager.class).get(0);
    }

    /**
     * The pages on screen, left to right, each named by the folder its background image was
     * loaded from; only pages whose images have all loaded are shown.
     */
    private static List<String> shownPages(IssueViewerActivity viewer) {
        List<String> pages = new ArrayList<>();
        for (View layout : visible(pager(viewer), ElementLayout.class)) {
            // Child 0 of an ElementLayout is the page's image; pages not shown, or whose image has
            // not loaded, are left out.
            ImageView background = (ImageView) ((ViewGroup) layout).getChildAt(0);
            if (layout.isShown() && background.getDrawable() != null) {
                String path = shadowOf(((BitmapDrawable) background.getDrawable()).getBitmap()).getCreatedFromPath();
                // Two getParentFile steps give the page folder: .../p1/50/page.jpg gives p1.
                pages.add(new File(path).getParentFile().getParentFile().getName());
            }
        }
        return pages;
    }

    /** Views of the type that lie within the pager's bounds on screen, left to right. */
    private static List<View> visible(View root, Class<?> type) {
        Rect screen = new Rect();
        // The pager's visible rectangle bounds the search whatever root is passed, so the root's
        // context must be the IssueViewerActivity.
        pager((IssueViewerActivity) root.getContext()).getGlobalVisibleRect(screen);
        List<View> found = new ArrayList<>();
        collect(root, type, screen, found);
        // Sorted by screen x, so a spread lists its left page first.
        found.sort((a, b) -> Integer.compare(left(a), left(b)));
        return found;
    }

    private static void collect(View view, Class<?> type, Rect screen, List<View> found) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A view matches if its top-left corner lies in the rectangle and its width is non-zero.
        // The search does not descend into a match, so views of the same type nested inside it are
        // not collected.
        if (type.isInstance(view) && screen.contains(location[0], location[1]) && view.getWidth() > 0) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, screen, found);
            }
        }
    }

    private static int left(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    /** The file the page's own image in the view was loaded from. */
    private static String backgroundPath(View zoomable) {
        List<View> pages = new ArrayList<>();
        // An unbounded rectangle, so the ElementLayout inside the zoomable is found even when
        // scrolled off screen.
        collect(zoomable, ElementLayout.class, new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE), pages);
        ImageView background = (ImageView) ((ViewGroup) pages.get(0)).getChildAt(0);
        return shadowOf(((BitmapDrawable) background.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    /** The page elements of the page on screen, in z order; the page's own image is left out. */
    private static List<View> pageElements(IssueViewerActivity viewer) {
        ViewGroup page = (ViewGroup) visible(pager(viewer), ElementLayout.class).get(0);
        List<View> elements = new ArrayList<>();
        // Starts at 1 to skip child 0, the page's image.
        for (int i = 1; i < page.getChildCount(); i++) {
            elements.add(page.getChildAt(i));
        }
        return elements;
    }

    private static boolean isOnScreen(View view) {
        Rect onScreen = new Rect();
        return view.getGlobalVisibleRect(onScreen);
    }

    /** Where a point of the page on screen, in the issue's page units, is on screen. */
    private static float[] onScreen(IssueViewerActivity viewer, float x, float y) {
        View page = visible(pager(viewer), ElementLayout.class).get(0);
        float scale = ((ElementLayout) page).getScalingFactor();
        int[] location = new int[2];
        page.getLocationOnScreen(location);
        // Page units times the scaling factor, plus the page's screen position: with factor 2 at
        // (0, 100), page point (10, 10) becomes (20, 120).
        return new float[] {location[0] + x * scale, location[1] + y * scale};
    }

    private static void tapOnPage(IssueViewerActivity viewer, float x, float y) {
        View root = viewer.getWindow().getDecorView();
        float[] at = onScreen(viewer, x, y);
        // Converted back into fractions of the decor view, as tap expects.
        tap(root, at[0] / root.getWidth(), at[1] / root.getHeight());
    }

    private static void swipeOnPage(IssueViewerActivity viewer, float fromX, float fromY, float toX, float toY) {
        View root = viewer.getWindow().getDecorView();
        float[] from = onScreen(viewer, fromX, fromY);
        float[] to = onScreen(viewer, toX, toY);
        swipe(root, from[0] / root.getWidth(), from[1] / root.getHeight(), to[0] / root.getWidth(), to[1] / root.getHeight());
    }

    private static void doubleTapOnPage(IssueViewerActivity viewer, float x, float y) {
        View root = viewer.getWindow().getDecorView();
        float[] at = onScreen(viewer, x, y);
        doubleTap(root, at[0] / root.getWidth(), at[1] / root.getHeight());
    }

    /** Taps the view twice at fractions of its width and height. */
    private static void doubleTap(View view, float atX, float atY) {
        View root = view.getRootView();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The screen point as a fraction of the view's size from its top-left corner, as tap and
        // swipe also compute it.
        float[] at = {location[0] + atX * view.getWidth(), location[1] + atY * view.getHeight()};
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // The two taps are 100 ms apart on the main looper, within the 300 ms double-tap timeout;
        // each up comes 50 ms after its down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long second = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(second, second, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(second, second + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        drawFrames(root);
    }

    /** Taps the view at fractions of its width and height, and waits out the double-tap time. */
    private static void tap(View view, float atX, float atY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = location[0] + atX * view.getWidth();
        float y = location[1] + atY * view.getHeight();
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 400 ms, past the 300 ms double-tap timeout, lets a pending single tap be
        // confirmed before the next gesture can pair with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        drawFrames(view.getRootView());
    }

    /** Drags a finger across the view, from and to fractions of its width and height. */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x0 = location[0] + fromX * view.getWidth();
        float y0 = location[1] + fromY * view.getHeight();
        float x1 = location[0] + toX * view.getWidth();
        float y1 = location[1] + toY * view.getHeight();
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 10 ms apart along the straight line, each with a fresh event time, so velocity
        // trackers see a real drag.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        drawFrames(root);
    }

    /**
     * Draws a second of frames. Robolectric's window never draws, and the pagers and scrollers
     * move on only when they are drawn.
     */
    private static void drawFrames(View root) {
        // One bitmap the size of the root, reused for every frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each make one second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        // A final wait lets any work posted while drawing run.
        waitUntil("the frames are drawn", () -> true);
    }
}
