/*
 * Shows one publication issue. onCreate takes the issue id from the launching intent and either
 * restores the parsed issue from saved state or loads it from its JSON file. init then locks the
 * screen orientation, picks the first page, and adds the content-scroller, page-pager and
 * fullscreen-video fragments when the fragment manager does not already hold them. The fragments
 * and this activity talk over the shared event bus: menu events toggle the content scroller, and
 * page-changed events update currentPage and rebuild the options menu, whose share and bookmark
 * actions read currentPage. Two flags decide when lifecycle callbacks post open-app and close-app
 * analytics events.
 */
package com.melnovex.android.reader.view.issueview;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.HideMenuEvent;
import com.melnovex.android.reader.event.IssueViewerActivityFinishedEvent;
import com.melnovex.android.reader.event.NotifyIssueViewPagerToUpdateAdapterEvent;
import com.melnovex.android.reader.event.OrientationChangeEvent;
import com.melnovex.android.reader.event.PageChangedEvent;
import com.melnovex.android.reader.event.ShowMenuEvent;
import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.model.enums.Orientation;
import com.melnovex.android.reader.model.enums.PageLayout;
import com.melnovex.android.reader.module.BaseFragmentActivity;
import com.melnovex.android.reader.reporting.events.MixpanelReportCloseAppEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportOpenAppEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportOpenIssueEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportShareEvent;
import com.melnovex.android.reader.util.DetectADMService;
import com.melnovex.android.reader.util.FailedToLoadJSONFromFileException;
import com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.AbstractContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.DoublePageContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.DoublePageSingleFirstContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.FixedSinglePageAlternatesContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.SinglePageAlternatesContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.SinglePageContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.page.FullscreenVideoFragment;
import com.melnovex.android.reader.view.issueview.viewpager.EnableableViewPager;
import com.melnovex.android.reader.view.issueview.viewpager.IssueViewPagerFragment;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.melnovex.android.reader.view.webview.LocalWebViewActivity;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.Lazy;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueViewerActivity  extends BaseFragmentActivity {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();

    public static final String TEST_KEY = "TEST_KEY";
    /**
     * Key under which onSaveInstanceState stores the parsed issue and onCreate reads it back.
     */
    public static final String KEY_PUBLICATION_ISSUE_DATA = "key_page_data";

    public static final String KEY_PUBLICATION_ISSUE_UUID = "KEY_PUBLICATION_ISSUE_UUID";
    private static final String KEY_ISSUE_OPEN = "KEY_ISSUE_OPEN";

    /**
     * Assigned in init. Tapping it closes the content scroller, and it is dimmed in only while the
     * scroller is open.
     */
    private View greyLayer;
    /**
     * Fade-in time in milliseconds for the grey layer, passed to the view animator in
     * showContentsScrollerMenu.
     */
    private int GREY_LAYER_FADE_IN_DURATION = 200;
    /**
     * Index into the issue's page list used to choose the initial currentPage. Nothing in this
     * class changes it from 0.
     */
    private int openingPage = 0;

    /**
     * These fields are package-visible rather than private so that the injection adapter in this
     * package can assign them directly. The Lazy wrappers defer creating the fragments until init
     * calls get.
     */
    @Inject Lazy<IssueViewPagerFragment> lazyIssueViewPagerFragmentProvider;
    @Inject Lazy<FullscreenVideoFragment> lazyFullscreenVideoFragmentProvider;
    @Inject LibraryPublicationIssuePathFactory libraryPublicationPathFactory;
    @Inject Bus bus;
    @Inject LoadJsonObjectFromFilePathService loadJsonObjectFromFilePathService;
    @Inject BookmarkingDatabaseHelper bookmarkDatabase;
    @Inject DetectADMService detectADMService;
    @Inject StackPagesUtilities stackPagesUtilities;

    //an object which stores ALL the data for the entire issue
    private PublicationIssue publicationIssue;

    //the current page or alternate page being viewed
    private PageChangedEvent currentPage;

    /**
     * Read from the launching intent in onCreate. Its uuid names the bookmark table and locates
     * the issue's JSON file.
     */
    private PublicationIssueId publicationIssueId;

    /**
     * Cleared only by onBackPressed. A stop after a back press therefore skips the close-app
     * report, while any other stop posts it.
     */
    private boolean shouldReportCloseAppEvent = true;
    /**
     * Cleared in onCreate and set again in onStop. The onStart right after creation skips the
     * open-app report, and a later onStart, after returning from the background or from another
     * activity, posts it.
     */
    private boolean shouldReportOpenAppEvent = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before init adds the fragments, so the subscribe methods below can receive
        // their events. Paired with unregister in onDestroy.
        bus.register(this);

        setTitle(R.string.app_name);
        getActionBar().setLogo(R.drawable.ic_action_bar_logo);
        // The action bar starts hidden and is shown only when the content scroller opens.
        getActionBar().hide();

        publicationIssueId = getIntent().getParcelableExtra(KEY_PUBLICATION_ISSUE_UUID);
        // One bookmark table per issue, named by the issue uuid string. This requires the intent
        // to carry the id extra.
        bookmarkDatabase.createNewTable(publicationIssueId.getPublicationIssueUuid().toString());

        // just started an issue view, so we should not report app open
        shouldReportOpenAppEvent = false;

        // Pan mode keeps the layout size fixed and shifts the window so the focused field stays
        // visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //Restore the last opened page / set the default page
        if (savedInstanceState != null) {
            // After a configuration change or process restore, the parsed issue comes back from
            // the bundle, so the JSON file is not parsed again.
            publicationIssue = savedInstanceState.getParcelable(KEY_PUBLICATION_ISSUE_DATA);
        }

        // Only FeatureNotSupportedException is caught here. The IllegalStateException that
        // loadPublicationIssue throws for an unreadable or malformed file propagates out of
        // onCreate.
        try {
            // Both branches run init and hide the loading graphic; only the first reads the issue
            // from disk.
            if (publicationIssue == null) {
                publicationIssue = loadPublicationIssue();
                init(publicationIssue);
                findViewById(R.id.issueViewLoadingGraphic).setVisibility(View.INVISIBLE);
            } else {
                init(publicationIssue);
                findViewById(R.id.issueViewLoadingGraphic).setVisibility(View.INVISIBLE);
            }

            hideUI();

            // hide the greylayer
            findViewById(R.id.contentScrollerGreyLayer).setVisibility(View.INVISIBLE);

        } catch (FeatureNotSupportedException fnse) {
            Log.e(TAG, "Feature not supported, killing Issue Viewer Activity ", fnse);
            Toast.makeText(this, R.string.features_not_supported, Toast.LENGTH_LONG).show();
            // The finish override below also posts IssueViewerActivityFinishedEvent on this path.
            finish();
        }
    }

    @Override
    protected void onStart() {
        // Skipped for the first start after onCreate; see shouldReportOpenAppEvent.
        if (shouldReportOpenAppEvent) {
            Log.i(TAG, "MIXPANEL: report open app IssueViewerActivity.onStart");
            bus.post(new MixpanelReportOpenAppEvent());
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // set the shouldReportOpenAppEvent true because
        // it is going to the background or
        // the next activity is getting called
        shouldReportOpenAppEvent = true;
        if (shouldReportCloseAppEvent) {
            // if the app is being closed or put in the background
            // we should report it even if the app is closed from the issue viewer
            Log.i(TAG, "MIXPANEL: report close app IssueViewerActivity.onStop");
            bus.post(new MixpanelReportCloseAppEvent());
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // back button pressed, don't report the app as closed
        shouldReportCloseAppEvent = false;
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Posted before super.finish on every finish, including the unsupported-feature path in
        // onCreate, so bus listeners learn the viewer is closing.
        bus.post(new IssueViewerActivityFinishedEvent());
        super.finish();
    }

    private PublicationIssue loadPublicationIssue() throws FeatureNotSupportedException {

        // pull the issue from the json file
        try {
            // Resolves the issue's JSON path from its id, reads the file, and takes the first
            // element of its "data" array as the issue.
            String issuePath = libraryPublicationPathFactory.getPublicationIssueJsonPath(publicationIssueId);
            JSONArray pubIssueJSON = loadJsonObjectFromFilePathService.getJsonFromFilePath(issuePath).getJSONArray("data");
            // An empty data array makes getJSONObject throw JSONException, which is handled the
            // same way as malformed JSON.
            JSONObject pubIssueJSONObject = pubIssueJSON.getJSONObject(0);
            return new PublicationIssue(pubIssueJSONObject, stackPagesUtilities);

        } catch (FailedToLoadJSONFromFileException flniue) {
            // Both failure kinds become IllegalStateException carrying the issue uuid. Only the
            // JSON case is logged first.
            throw new IllegalStateException("No Publication Issue object in " + getClass().getName() + " corresponding to " + publicationIssueId.getPublicationIssueUuid());
        } catch (JSONException jsone) {
            Log.e(TAG, "JSONException parsing Publication Issue", jsone);
            throw new IllegalStateException("JSONException parsing Publication Issue" + publicationIssueId.getPublicationIssueUuid());
        }
    }

    private void init(PublicationIssue publicationIssue) {
        //set some defaults
        this.publicationIssue = publicationIssue;
        Configuration config = getResources().getConfiguration();

        // Fix the orientation of the activity at this point, before
        // any views are laid out.
        switch (publicationIssue.getOrientation()) {
            // The sensor variants lock the screen to one orientation while still allowing either
            // direction of it. FULL_SENSOR allows all four.
            case LANDSCAPE_ONLY:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case PORTRAIT_ONLY:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case LANDSCAPE_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                break;
        }

        // Posted on every init, including after recreation from saved state, together with the
        // current orientation value.
        reportIssueOpenEvent(publicationIssue);

        // In landscape, an issue with alternates starts on the first alternate page of page
        // openingPage; otherwise it starts on that page's first page. The event carries page index
        // 0 and an empty subpage, which addBookmark stores if no page change arrives first.
        if (publicationIssue.hasAlternates() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentPage = new PageChangedEvent(0, "", publicationIssue.getPages().get(openingPage).firstAlternatePage().getPageUuid());
        } else {
            currentPage = new PageChangedEvent(0, "", publicationIssue.getPages().get(openingPage).firstPage().getPageUuid());
        }

        //This fragment is a given.
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores fragments it had added before, so the
        // lookup finds them and the add is skipped. Without these null checks a second copy would
        // be added to the same container.
        Fragment contentScroller = fm.findFragmentById(R.id.contentScrollerFragment);
        if (contentScroller == null) {
            Bundle b = new Bundle();
            b.putParcelable("KEY_PUBLICATION_ISSUE_DATA", publicationIssue);
            Fragment newContentScroller;
            // The pages layout picks the scroller class. SINGLE_PAGE_ALTERNATES uses the rotating
            // variant only when the issue allows both orientations and the fixed variant when it
            // is locked to one. Any unlisted layout falls back to the single-page scroller.
            switch (publicationIssue.getPagesLayout()) {
                case SINGLE_PAGE:
                    newContentScroller = new SinglePageContentScrollerFragment();
                    break;
                case DOUBLE_PAGE_ALL:
                    newContentScroller = new DoublePageContentScrollerFragment();
                    break;
                case DOUBLE_PAGE_SINGLE_FIRST:
                    newContentScroller = new DoublePageSingleFirstContentScrollerFragment();
                    break;
                case SINGLE_PAGE_ALTERNATES:
                    if (publicationIssue.getOrientation() == Orientation.LANDSCAPE_PORTRAIT) {
                        newContentScroller = new SinglePageAlternatesContentScrollerFragment();
                    } else {
                        newContentScroller = new FixedSinglePageAlternatesContentScrollerFragment();
                    }
                    break;
                default:
                    newContentScroller = new SinglePageContentScrollerFragment();
            }
            newContentScroller.setArguments(b);
            // commit only schedules the transaction, so the fragment is not yet attached while
            // init continues.
            fm.beginTransaction().add(R.id.contentScrollerFragment, newContentScroller).commit();
        }

        Fragment pageViewer = fm.findFragmentById(R.id.issueViewPagerFragment);
        if (pageViewer == null) {
            Bundle b = new Bundle();
            b.putParcelable("KEY_PUBLICATION_ISSUE_DATA", publicationIssue);
            // The start page is fixed at 0, the same index openingPage holds, so the pager and
            // currentPage begin on the same page.
            b.putInt("KEY_PUBLICATION_ISSUE_START_PAGE", 0);
            // The first get on the Lazy wrapper creates the fragment, and later calls return that
            // same instance.
            IssueViewPagerFragment issueViewPagerFragment = lazyIssueViewPagerFragmentProvider.get();
            issueViewPagerFragment.setArguments(b);
            fm.beginTransaction().add(R.id.issueViewPagerFragment, issueViewPagerFragment).commit();
        }

        Fragment fullScreenVideo = fm.findFragmentById(R.id.fullscreenVideoFragment);
        if (fullScreenVideo == null) {
            Bundle b = new Bundle();
            // This fragment receives an empty arguments bundle.
            FullscreenVideoFragment fullscreenVideoFragment = lazyFullscreenVideoFragmentProvider.get();
            fullscreenVideoFragment.setArguments(b);
            fm.beginTransaction().add(R.id.fullscreenVideoFragment, fullscreenVideoFragment).commit();
        }

        // add a click listener to the grey layer to hide the content scroller
        greyLayer = findViewById(R.id.contentScrollerGreyLayer);
        greyLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContentsScroller();
            }
        });

        // Stays hidden until showContentsScrollerMenu fades it in.
        greyLayer.setVisibility(View.INVISIBLE);
    }


    @Override

    // do stuff when the configuration has changed
    public void onConfigurationChanged(Configuration newConfig) {

        hideContentsScroller();  // hide the content scroller when the orientation changes

        // Reports the previous orientation. A new landscape configuration gives false, and every
        // other orientation value, portrait included, gives true.
        boolean wasLandscape = true;

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wasLandscape = false;
        }

        bus.post(new OrientationChangeEvent(wasLandscape));

        // The pager is asked to rebuild its adapter only for DOUBLE_PAGE_SINGLE_FIRST, or for
        // DOUBLE_PAGE_ALL when the issue allows both orientations.
        if ((publicationIssue.getPagesLayout() == PageLayout.DOUBLE_PAGE_SINGLE_FIRST) ||
                (publicationIssue.getPagesLayout() == PageLayout.DOUBLE_PAGE_ALL && publicationIssue.getOrientation() == Orientation.LANDSCAPE_PORTRAIT)) {
            bus.post(new NotifyIssueViewPagerToUpdateAdapterEvent());
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt each time invalidateOptionsMenu runs, so the bookmark icon follows currentPage.
        // The null check covers a menu created before init has set currentPage.
        getMenuInflater().inflate(R.menu.issue_view_menu, menu);

        // Set the bookmark icon in the menu according to whether or not the page is bookmarked
        if ((currentPage != null) && bookmarkDatabase.isPageBookmarked(currentPage.getPageUuid())) {
            menu.findItem(R.id.menuBookmarkPage).setIcon(getResources().getDrawable(R.drawable.unbookmark_page_ic));
        }

        return true;
    }

    @Override
    protected View getAnchorView() {
        // Supplies the pager container as the anchor view the base class asks for.
        return findViewById(R.id.issueViewPagerFragment);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_page_view;
    }

    private void reportIssueOpenEvent(PublicationIssue publicationIssue) {
        bus.post(new MixpanelReportOpenIssueEvent(publicationIssue, getResources().getConfiguration().orientation));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; after this call, bus events no longer reach this
        // activity.
        bus.unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the parsed issue lets onCreate skip reloading the JSON after recreation.
        outState.putParcelable(KEY_PUBLICATION_ISSUE_DATA, publicationIssue);
        outState.putBoolean(KEY_ISSUE_OPEN, true);
    }


    @Subscribe
    public void showMenu(ShowMenuEvent showMenuEvent) {
        // When the disable_content_scroller resource is true, both menu events only hide the
        // system UI and the action bar. Otherwise they open or close the content scroller.
        if (isContentsScrollerDisabled()) {
            hideUI();
            //Get a reference to the action bar and hide it.
            ActionBar actionBar = getActionBar();
            actionBar.hide();
        } else {
            showContentsScrollerMenu();
        }
    }

    @Subscribe
    public void hideMenu(HideMenuEvent hideMenuEvent) {
        if (isContentsScrollerDisabled()) {
            hideUI();
            //Get a reference to the action bar and hide it.
            ActionBar actionBar = getActionBar();
            actionBar.hide();
        } else {
            hideContentsScroller();
        }
    }

    private boolean isContentsScrollerDisabled() {
        return (getResources().getBoolean(R.bool.disable_content_scroller));
    }

    private void hideContentsScroller() {
        EnableableViewPager viewPager = (EnableableViewPager) findViewById(R.id.viewPager);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Set before hide because a transaction applies custom animations only to operations added
        // after the call.
        ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
        Fragment menu = fm.findFragmentById(R.id.contentScrollerFragment);
        ft.hide(menu).commit();
        // Paging is disabled while the scroller is open and re-enabled here, so swipes turn pages
        // again.
        viewPager.setPagingEnabled(true);
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        hideUI();
        greyLayer.setVisibility(View.INVISIBLE);
    }

    private void showContentsScrollerMenu() {
        EnableableViewPager viewPager = (EnableableViewPager) findViewById(R.id.viewPager);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
        Fragment menu = fm.findFragmentById(R.id.contentScrollerFragment);
        ft.show(menu).commit();
        if (menu instanceof AbstractContentScrollerFragment) {
            ((AbstractContentScrollerFragment) menu).shouldCenterContentScrollerOnCurrentItem();
        }
        ActionBar actionBar = getActionBar();
        actionBar.show();
        showUI();
        // Stops the pager from swiping while the scroller covers it.
        viewPager.setPagingEnabled(false);

        // animate in the grey layer
        greyLayer.setAlpha(0);
        greyLayer.setVisibility(View.VISIBLE);
        greyLayer.animate().alpha(1).setDuration(GREY_LAYER_FADE_IN_DURATION);
    }


    @Subscribe
    public void pageChanged(PageChangedEvent pageChangedEvent) {
        // Got a new page to view. Update the current page reference.
        if (!pageChangedEvent.getPageUuid().equals(currentPage.getPageUuid())) {
            // Only a different page uuid replaces currentPage; an event with the same uuid but
            // another index or subpage is ignored. Rebuilding the menu makes the share text and
            // bookmark icon follow the new page.
            this.currentPage = pageChangedEvent;
            // Let the menu rejigger itself.
            invalidateOptionsMenu();
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (publicationIssue == null) {
            // Returning false before the issue is loaded keeps the menu from showing, so the
            // listeners below never run against a null issue.
            return false;
        }

        MenuItem item = menu.findItem(R.id.menuShare);
        ShareActionProvider shareActionProvider = (ShareActionProvider) item.getActionProvider();
        // Rebuilt on every menu preparation, so the share text carries the url of whatever page is
        // current at that moment.
        shareActionProvider.setShareIntent(createShareIntent());
        shareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
            @Override
            public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
                hideContentsScroller();
                // Reports the chosen target app's component as a short name, together with the
                // current page uuid.
                bus.post(new MixpanelReportShareEvent(intent.getComponent().flattenToShortString(), MixpanelReportShareEvent.Source.reader, "", currentPage.getPageUuid()));
                return false;
            }
        });

        MenuItem bookmark = menu.findItem(R.id.menuBookmarkPage);
        bookmark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Toggles the bookmark for currentPage, then invalidates the menu so
                // onCreateOptionsMenu swaps the icon.
                if (!bookmarkDatabase.isPageBookmarked(currentPage.getPageUuid())) {
                    addBookmark(); // Add a bookmark
                } else {
                    removeBookmark(); // Otherwise, remove it
                }
                invalidateOptionsMenu();
                return true;
            }
        });
        return true;
    }

    private void addBookmark() {
        // Stays null unless the issue uses SINGLE_PAGE_ALTERNATES and allows both orientations. In
        // that case landscape stores true and any other orientation stores false.
        Boolean isAlternate = null;

        if (publicationIssue.getPagesLayout() == PageLayout.SINGLE_PAGE_ALTERNATES &&
                publicationIssue.getOrientation() == Orientation.LANDSCAPE_PORTRAIT) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isAlternate = true;
            } else {
                isAlternate = false;
            }
        }

        Log.i(TAG, "Database adding new bookmark| alternate: " + isAlternate);
        // Stores the uuid, index and subpage held by currentPage at the time of the click.
        bookmarkDatabase.addNewBookmark(currentPage.getPageUuid(), currentPage.getPageIndex(), currentPage.getSubpage(), isAlternate);
        Toast.makeText(this, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
    }

    private void removeBookmark() {
        // Removal matches on the page uuid only.
        bookmarkDatabase.removeBookmark(currentPage.getPageUuid());
        Toast.makeText(this, R.string.bookmark_removed, Toast.LENGTH_SHORT).show();
    }

    private Intent createShareIntent() {
        // Create the sharing text.
        String part1 = getResources().getString(R.string.sharing_text_part_1);
        String publicationIssueTitle = publicationIssue.getIssueName();
        String part2 = getResources().getString(R.string.sharing_text_part_2);
        String publicationTitle = publicationIssue.getPublicationTitle();
        // Looks up the current page by uuid to get its external url.
        String publicationWebUrl = publicationIssue.getPageByUuid(currentPage.getPageUuid()).getExternalPageUrl();
        // With text parts P1 and P2, issue name I, publication title T and page url U, the text
        // reads "P1 I P2 T: U".
        String text = String.format("%s %s %s %s: %s", part1, publicationIssueTitle, part2, publicationTitle, publicationWebUrl);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // Marks the share activity to be cleared from the task when the task is reset, so
        // relaunching from the launcher does not return to the share target.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button goes through onBackPressed, so it also suppresses the close-app report.
        if (id == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
        } else if (id == R.id.feedback) {
            // send the user to the email app
            Intent feedbackEmailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", getResources().getString(R.string.feedback_title_email), null));
            String subject = getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.feedback_title_subject);
            feedbackEmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            startActivity(Intent.createChooser(feedbackEmailIntent, "Send email feedback"));
        } else if (id == R.id.howToUse) {
            // show the how to use instructions
            String howToUseUrl = "file:///android_asset/howtouse/index.html";
            // The scroller is closed before the web view starts, so it is not left open when the
            // user returns.
            hideContentsScroller();
            launchInWebView(howToUseUrl);
        } else if (id == R.id.about) {

            //get the version of the app
            String appVersion = "";
            // If the package lookup fails, the version stays empty and the url ends in "version="
            // with no value.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                appVersion = pInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //default about page
            String aboutUrl = "file:///android_asset/about/index.html";

            // The version parameter is appended only when detectADMService reports its class
            // unavailable; otherwise the plain about page is used.
            if(!detectADMService.isAmazonDeviceMessagingClassAvailable()) {
                aboutUrl = "file:///android_asset/about/index.html?version=" + appVersion;
            }

            hideContentsScroller();
            launchInWebView(aboutUrl);
        } else {
            // Ids not handled here go to the superclass, whose result is returned; every handled
            // id returns true.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void launchInWebView(String url) {
        Intent localWebView = new Intent(this, LocalWebViewActivity.class);
        // The url is passed under the extra key URL_KEY.
        localWebView.putExtra("URL_KEY", url);
        startActivity(localWebView);
    }

}
