package com.melnovex.android.reader.view.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovex.android.reader.AppTestCase;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.stub.StandInServer;
import com.melnovex.android.reader.view.MainActivity;
import com.melnovex.android.reader.view.issueview.IssueViewerActivity;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.library.branded.tunnel.Tunnel;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.MyLibraryFragment;
import com.squareup.otto.Bus;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static com.melnovex.android.reader.stub.StandInServer.FREE_ISSUE_UUID;
import static com.melnovex.android.reader.stub.StandInServer.LOGIN_ONLY_ISSUE_UUID;
import static com.melnovex.android.reader.stub.StandInServer.PAID_ISSUE_UUID;
import static com.melnovex.android.reader.stub.StandInServer.PUBLICATION_UUID;
import static com.melnovex.android.reader.stub.StandInServer.SUBSCRIPTION_ISSUE_UUID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library jobs, each run from MainActivity against the stand-in server. The
 * branded library runs with the mcc999 resources (use_branded_library) and the single-issue
 * launcher with the mcc998 ones (single_issue_publication_uuid = the free issue).
 */
public class LibraryJobsTest extends AppTestCase {

    /** Where this test's requests start in the server's log, which the test class shares. */
    private static int firstRequest;

    @Before
    public void markTheRequestLog() {
        // Counting from this mark keeps the requests of earlier tests out of libraryRequests and
        // lookups. The field is static so that the static startTheServerAgain can reset it.
        firstRequest = server.getRequestLog().size();
    }

    @Test
    public void theLibraryListsTheServersIssuesInBothTabsAndFromTheCacheOffline() {
        ActivityController<MainActivity> controller = startMainActivity();
        GridView allIssues = allIssuesGrid(controller.get());
        // The grid fills only once the library arrives, so the test waits for four names before
        // checking them. The list is ordered newest first, from Issue 4 down to Issue 1.
        waitUntil("the library is loaded", () -> issueNames(allIssues).size() == 4);
        assertEquals(Arrays.asList("Issue 4", "Issue 3", "Issue 2", "Issue 1"), issueNames(allIssues));
        // A cover is stored as <issueUuid>_thumb.jpg in the issue's folder under the app's files
        // directory. It is fetched after the list is shown, so it gets its own wait.
        File cover = new File(issueDir(controller.get(), SUBSCRIPTION_ISSUE_UUID), SUBSCRIPTION_ISSUE_UUID + "_thumb.jpg");
        waitUntil("the newest issue's cover is fetched", cover::isFile);
        selectTab(controller.get(), 1);
        GridView myLibrary = myLibraryGrid(controller.get());
        // Nothing has been downloaded yet, so My Library has no items and shows its empty view
        // instead.
        assertEquals(0, myLibrary.getAdapter().getCount());
        assertEquals(View.VISIBLE, myLibrary.getEmptyView().getVisibility());

        // The app starts again while the server can't be reached: the library comes from library.json
        controller.pause().stop().destroy();
        // With the server stopped, the next start can only show the library it cached before.
        server.stop();
        try {
            ((CoreApplication) RuntimeEnvironment.getApplication()).onCreate();
            GridView cached = allIssuesGrid(startMainActivity().get());
            waitUntil("the cached library is shown", () -> issueNames(cached).size() == 4);
            assertEquals(Arrays.asList("Issue 4", "Issue 3", "Issue 2", "Issue 1"), issueNames(cached));
        } finally {
            // Runs in finally, so the tests that follow still find a server when an assertion
            // above fails.
            startTheServerAgain();
        }
    }

    @Test
    public void aPublicationExtraNarrowsAllIssuesToThatPublication() {
        ActivityController<MainActivity> unfiltered = startMainActivity();
        GridView allIssues = allIssuesGrid(unfiltered.get());
        waitUntil("the library is loaded", () -> issueNames(allIssues).size() == 4);
        unfiltered.pause().stop().destroy();

        Intent otherPublication = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("publication_uuid", "5a1c2d3e-0000-4000-8000-000000000002");
        ActivityController<MainActivity> filteredStart = Robolectric.buildActivity(MainActivity.class, otherPublication).setup();
        GridView filtered = allIssuesGrid(filteredStart.get());
        // The wait is for the adapter, not for a count, because the expected count is zero and
        // issueNames also returns an empty list before anything is loaded.
        waitUntil("the other publication's issues are listed", () -> filtered.getAdapter() != null);
        assertEquals(0, filtered.getAdapter().getCount());
        filteredStart.pause().stop().destroy();

        // A later start without the extra must list all four issues again, so the filter does not
        // outlive the intent that carried it.
        GridView unfilteredAgain = allIssuesGrid(startMainActivity().get());
        waitUntil("a start without the extra lists the whole publication", () -> issueNames(unfilteredAgain).size() == 4);
    }

    @Test
    public void aFreeIssueDownloadsUnzipsAndOpensFromEitherTab() {
        MainActivity activity = startMainActivity().get();
        GridView grid = allIssuesGrid(activity);

        download(grid, FREE_ISSUE_UUID);
        // After the unzip, the bundle folder holds metadata.json and the downloaded zip has been
        // removed.
        assertTrue(new File(bundleDir(activity, FREE_ISSUE_UUID), "metadata.json").isFile());
        assertFalse(bundleZip(activity, FREE_ISSUE_UUID).exists());
        click(row(grid, FREE_ISSUE_UUID), R.id.viewButton);
        assertViewerStartedFor(activity, FREE_ISSUE_UUID);

        selectTab(activity, 1);
        GridView myLibrary = myLibraryGrid(activity);
        // My Library lists only downloaded issues, and here that is Issue 1 alone.
        assertEquals(Arrays.asList("Issue 1"), issueNames(myLibrary));
        click(myLibrary.getChildAt(0), R.id.viewButton);
        assertViewerStartedFor(activity, FREE_ISSUE_UUID);
    }

    @Test
    public void anInterruptedDownloadResumesFromItsPartialFile() {
        MainActivity activity = startMainActivity().get();
        GridView grid = allIssuesGrid(activity);

        // The server breaks off the next bundle transfer, leaving the 1000-byte partial zip that
        // is checked below.
        server.interruptNextBundleDownload(1000);
        click(row(grid, FREE_ISSUE_UUID), R.id.downloadButton);
        waitUntil("the download is paused", () -> shown(row(grid, FREE_ISSUE_UUID), R.id.resumeButton));
        assertEquals(1000, bundleZip(activity, FREE_ISSUE_UUID).length());

        click(row(grid, FREE_ISSUE_UUID), R.id.resumeButton);
        waitUntil("the issue is viewable", () -> shown(row(grid, FREE_ISSUE_UUID), R.id.viewArchiveButtonContainer));
        assertTrue(new File(bundleDir(activity, FREE_ISSUE_UUID), "metadata.json").isFile());
        // A lookup is the POST for the bundle's location. One lookup answered 200 shows that the
        // resume reused the address from the first attempt instead of asking again.
        assertEquals("the resume reuses the bundle's address", 1, lookups(FREE_ISSUE_UUID, 200));
    }

    @Test
    public void aResumeTheServerRefusesStaysPausedAndTheServerStaysReachable() {
        MainActivity activity = startMainActivity().get();
        GridView grid = allIssuesGrid(activity);
        server.interruptNextBundleDownload(1000);
        click(row(grid, FREE_ISSUE_UUID), R.id.downloadButton);
        waitUntil("the download is paused", () -> shown(row(grid, FREE_ISSUE_UUID), R.id.resumeButton));

        // A restarted server no longer knows the bundle's download address
        server.stop();
        startTheServerAgain();
        // The toast count is taken before the click, so the wait can recognise the one new toast
        // that the failed resume shows.
        int interruptions = ShadowToast.shownToastCount();
        click(row(grid, FREE_ISSUE_UUID), R.id.resumeButton);
        waitUntil("the download is interrupted again", () -> ShadowToast.shownToastCount() == interruptions + 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_interrupted), ShadowToast.getTextOfLatestToast());
        // After the refused resume the row still offers Resume, and the 1000-byte partial file is
        // kept for a later try.
        assertTrue(shown(row(grid, FREE_ISSUE_UUID), R.id.resumeButton));
        assertEquals(1000, bundleZip(activity, FREE_ISSUE_UUID).length());
        // Logging in afterwards shows the app still reaches the restarted server: the paid issue
        // gains its Download button.
        logIn(openLoginFromMenu(activity), StandInServer.ACCOUNT_EMAIL, StandInServer.ACCOUNT_PASSWORD);
        waitUntil("the login reaches the server", () -> shown(row(grid, PAID_ISSUE_UUID), R.id.downloadButton));
    }

    @Test
    public void archiveRemovesTheFilesAndTheBookmarksFromEitherTab() {
        MainActivity activity = startMainActivity().get();
        GridView grid = allIssuesGrid(activity);

        download(grid, FREE_ISSUE_UUID);
        bookmark(activity, FREE_ISSUE_UUID);
        click(row(grid, FREE_ISSUE_UUID), R.id.archiveButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the issue is archived", () -> !bundleDir(activity, FREE_ISSUE_UUID).exists());
        // Archiving also drops the issue's bookmark table, not only its files.
        assertFalse(hasBookmarks(activity, FREE_ISSUE_UUID));
        waitUntil("the issue can be downloaded again", () -> shown(row(grid, FREE_ISSUE_UUID), R.id.downloadButton));

        download(grid, FREE_ISSUE_UUID);
        bookmark(activity, FREE_ISSUE_UUID);
        selectTab(activity, 1);
        GridView myLibrary = myLibraryGrid(activity);
        // No confirmation button is clicked for the My Library row; the wait below expects the
        // files to be removed anyway.
        click(myLibrary.getChildAt(0), R.id.archiveButton);
        waitUntil("the issue is archived from My Library", () -> !bundleDir(activity, FREE_ISSUE_UUID).exists());
        assertFalse(hasBookmarks(activity, FREE_ISSUE_UUID));
        // The archived issue is no longer downloaded, so it leaves My Library.
        assertEquals(0, myLibrary.getAdapter().getCount());
    }

    @Test
    public void thePreviewDialogShowsThePaidIssue() {
        MainActivity activity = startMainActivity().get();

        click(row(allIssuesGrid(activity), PAID_ISSUE_UUID), R.id.previewButton);
        // The preview is a DialogFragment that the app adds under the tag "Preview".
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Preview")).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Issue 2", text(dialog, R.id.previewIssueName));
        assertEquals("Sold on its own. Double pages.", text(dialog, R.id.previewIssueDescription));
        // The paid issue has two preview pages, so one view per page is added and one file per
        // page is fetched into the PREVIEWS folder.
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.previewPreviewPagesContainer)).getChildCount());
        File previews = new File(issueDir(activity, PAID_ISSUE_UUID), "PREVIEWS");
        waitUntil("the preview pages are fetched", () -> new File(previews, "preview1.jpg").isFile() && new File(previews, "preview2.jpg").isFile());
        // The price reaches the Buy button after the dialog is shown, so the test waits for it.
        waitUntil("the Buy button shows the price", () -> "$1.99".equals(text(dialog, R.id.previewBuyButton)));
        assertEquals("only the latest issue offers a subscription", "-", text(dialog, R.id.previewSubscribeButton));
        dialog.findViewById(R.id.previewDialogToolbarBackButton).performClick();

        // The subscription issue is the newest one, so its dialog is the one where Subscribe gets
        // a price.
        click(row(allIssuesGrid(activity), SUBSCRIPTION_ISSUE_UUID), R.id.previewButton);
        Dialog latest = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Preview")).getDialog();
        waitUntil("the Subscribe button shows the subscription's price", () -> "$9.99".equals(text(latest, R.id.previewSubscribeButton)));
    }

    @Test
    public void restrictedAndPaidIssuesUnlockOnlyThroughTheAccount() {
        MainActivity activity = startMainActivity().get();
        GridView grid = allIssuesGrid(activity);
        // Before login, the login-only issue shows the restricted view and the paid issue offers
        // only Preview; neither row can be downloaded.
        assertTrue(shown(row(grid, LOGIN_ONLY_ISSUE_UUID), R.id.restrictedIssueView));
        assertFalse(shown(row(grid, LOGIN_ONLY_ISSUE_UUID), R.id.downloadButton));
        assertTrue(shown(row(grid, PAID_ISSUE_UUID), R.id.previewButton));
        assertFalse(shown(row(grid, PAID_ISSUE_UUID), R.id.downloadButton));

        Dialog login = openLoginFromMenu(activity);
        // A wrong password shows the error inside the same dialog, which stays open for the next
        // attempt below.
        logIn(login, StandInServer.ACCOUNT_EMAIL, "not the password");
        waitUntil("the login is refused", () -> login.findViewById(R.id.loginErrorMessage).getVisibility() == View.VISIBLE);
        logIn(login, StandInServer.ACCOUNT_EMAIL, StandInServer.ACCOUNT_PASSWORD);
        waitUntil("the account's issues are unlocked", () -> shown(row(grid, LOGIN_ONLY_ISSUE_UUID), R.id.downloadButton)
                && shown(row(grid, PAID_ISSUE_UUID), R.id.downloadButton));
        download(grid, PAID_ISSUE_UUID);
        // The server answered the paid issue's bundle lookup with 200 once, so the account alone
        // unlocked it.
        assertEquals(1, lookups(PAID_ISSUE_UUID, 200));

        shadowOf(activity).clickMenuItem(R.id.logout);
        // Logging out puts both issues back behind Preview and the restricted view.
        waitUntil("the issues are locked again", () -> shown(row(grid, PAID_ISSUE_UUID), R.id.previewButton)
                && shown(row(grid, LOGIN_ONLY_ISSUE_UUID), R.id.restrictedIssueView));
        logIn(openLoginFromMenu(activity), StandInServer.ACCOUNT_EMAIL, StandInServer.ACCOUNT_PASSWORD);
        // The paid issue's files survived the logout, so after the new login its row shows View
        // and Archive rather than Download.
        waitUntil("the issues are unlocked again", () -> shown(row(grid, PAID_ISSUE_UUID), R.id.viewArchiveButtonContainer)
                && shown(row(grid, LOGIN_ONLY_ISSUE_UUID), R.id.downloadButton));
        download(grid, LOGIN_ONLY_ISSUE_UUID);
        selectTab(activity, 1);
        // My Library keeps the newest-first order: Issue 3, then Issue 2.
        assertEquals(Arrays.asList("Issue 3", "Issue 2"), issueNames(myLibraryGrid(activity)));
    }

    @Test
    public void aConnectivityChangeRefreshesALibraryNotFetchedYet() {
        // The device goes offline before the activity starts, so the first library fetch cannot
        // happen.
        setOnline(false);
        GridView grid = allIssuesGrid(startMainActivity().get());
        assertConnectivityChangeRefreshesOnlyALibraryNotFetchedYet(() -> issueNames(grid).size() == 4);
    }

    @Test
    @Config(qualifiers = "mcc999", shadows = PageRecordingWebView.class)
    public void theBrandedLibraryRefreshesOnConnectivityOnlyALibraryNotFetchedYet() throws Exception {
        setOnline(false);
        // Shadow.extract returns the recording shadow for the WebView this configuration installs.
        PageRecordingWebView page = Shadow.extract(startMainActivity().get().findViewById(R.id.brandedLibraryWebView));
        // The page announces READY, as the loaded page does, before the connectivity checks begin.
        send(page, "READY", null);
        assertConnectivityChangeRefreshesOnlyALibraryNotFetchedYet(() -> page.sent("LIBRARY_UPDATE") != null);
    }

    @Test
    @Config(qualifiers = "mcc999", shadows = PageRecordingWebView.class)
    public void theBrandedPagesCommandsReachTheAppAndItsAnswersAreSentBack() throws Exception {
        MainActivity activity = startMainActivity().get();
        WebView webView = activity.findViewById(R.id.brandedLibraryWebView);
        PageRecordingWebView page = Shadow.extract(webView);
        // The branded build loads its page from the app's assets.
        assertEquals("file:///android_asset/brandedlibrary/demo/index.html", page.getLastLoadedUrl());

        send(page, "READY", null);
        waitUntil("the page gets the library", () -> page.sent("LIBRARY_UPDATE") != null);
        assertEquals(4, page.sent("LIBRARY_UPDATE").getJSONArray("library").length());
        // In these checks, bundle_state 1 means not downloaded, 2 paused and 4 downloaded, as the
        // waits below show.
        assertEquals(1, page.issue(PAID_ISSUE_UUID).optInt("bundle_state"));

        send(page, "GET_PREVIEW_IMAGE", FREE_ISSUE_UUID);
        waitUntil("the cover is offered to the page", () -> page.issue(FREE_ISSUE_UUID).has("preview_src"));
        String cover = page.issue(FREE_ISSUE_UUID).getString("preview_src");
        assertEquals("image://" + PUBLICATION_UUID + "/" + FREE_ISSUE_UUID, cover);
        assertNotNull(page.getWebViewClient().shouldInterceptRequest(webView, cover));

        // Not signed in and no receipt: the server refuses the paid issue
        send(page, "DOWNLOAD_MAGAZINE", PAID_ISSUE_UUID);
        // The refused lookup is logged with status 403. letAppRun then gives any late state change
        // time to show before the state is checked.
        waitUntil("the lookup is refused", () -> lookups(PAID_ISSUE_UUID, 403) == 1);
        letAppRun();
        assertEquals("not downloaded", 1, page.issue(PAID_ISSUE_UUID).optInt("bundle_state"));
        assertFalse(bundleZip(activity, PAID_ISSUE_UUID).exists());

        server.interruptNextBundleDownload(1000);
        send(page, "DOWNLOAD_MAGAZINE", FREE_ISSUE_UUID);
        // A download broken off at 1000 bytes moves the issue to state 2. The resume then takes it
        // to state 4, and the last progress reported is 1.0.
        waitUntil("the download is paused", () -> page.issue(FREE_ISSUE_UUID).optInt("bundle_state") == 2);
        send(page, "RESUME_DOWNLOAD_MAGAZINE", FREE_ISSUE_UUID);
        waitUntil("the issue is downloaded", () -> page.issue(FREE_ISSUE_UUID).optInt("bundle_state") == 4);
        assertEquals(1.0, page.sent("DOWNLOAD_PROGRESS").getDouble("progress"), 0);
        send(page, "OPEN_MAGAZINE", FREE_ISSUE_UUID);
        // OPEN_MAGAZINE starts the viewer later, so the test waits for a started activity before
        // checking its intent.
        waitUntil("the viewer is started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertViewerStartedFor(activity, FREE_ISSUE_UUID);
        send(page, "ARCHIVE_MAGAZINE", FREE_ISSUE_UUID);
        waitUntil("the issue is archived", () -> page.issue(FREE_ISSUE_UUID).optInt("bundle_state") == 1);
        assertFalse(bundleDir(activity, FREE_ISSUE_UUID).exists());

        // Each people event reaches only its own handler
        send(page, "MIXPANEL_PEOPLE_APPEND_EVENT", new JSONObject().put("branded_taps", "download"));
        send(page, "MIXPANEL_PEOPLE_SET_EVENT", new JSONObject().put("branded_theme", "dark"));
        send(page, "MIXPANEL_PEOPLE_INCREMENT_EVENT", new JSONObject().put("branded_opens", 2));
        waitUntil("the set, increment and append arrive", () -> peopleUpdate("$set", "branded_theme") != null
                && peopleUpdate("$add", "branded_opens") != null && peopleUpdate("$append", "branded_taps") != null);
        assertEquals("dark", peopleUpdate("$set", "branded_theme"));
        assertEquals(2, ((Number) peopleUpdate("$add", "branded_opens")).intValue());
        assertEquals("download", peopleUpdate("$append", "branded_taps"));
        // The appended property must not also appear as a set.
        assertNull(peopleUpdate("$set", "branded_taps"));
        // The appended property is also kept on the device in the PeopleAnalyticsLocalStorage
        // preferences.
        assertTrue(activity.getSharedPreferences("PeopleAnalyticsLocalStorage", Context.MODE_PRIVATE).contains("branded_taps"));
    }

    @Test
    @Config(qualifiers = "mcc998")
    public void theSingleIssueLauncherDownloadsAndOpensItsIssue() {
        ActivityController<MainActivity> first = startMainActivity();
        // The launcher opens the viewer on the configured free issue and then finishes itself.
        waitUntil("the issue is opened", () -> first.get().isFinishing());
        assertViewerStartedFor(first.get(), FREE_ISSUE_UUID);
        ImageView logo = first.get().findViewById(R.id.logoImage);
        assertEquals(R.drawable.tordario_loading_17, shadowOf(logo.getBackground()).getCreatedFromResId());
        first.pause().stop().destroy();

        // A second launch opens the downloaded issue without downloading it again
        ActivityController<MainActivity> second = startMainActivity();
        waitUntil("the issue is opened again", () -> second.get().isFinishing());
        assertViewerStartedFor(second.get(), FREE_ISSUE_UUID);
        // Each launch fetches the library once, so two requests mark that the second launch's
        // fetch has happened.
        waitUntil("the library is fetched again", () -> libraryRequests() == 2);
        letAppRun();
        // Once that fetch is handled, no further activity is started.
        assertNull("the server's library opens nothing more", shadowOf(second.get()).getNextStartedActivity());
        // The single lookup in the whole test shows that the second launch opened the stored copy
        // without downloading it again.
        assertEquals(1, lookups(FREE_ISSUE_UUID, 200));
    }

    // ------------------------------------------------------------------------------- helpers

    /**
     * The app started offline with nothing cached: the connection's return loads the library, and
     * a later change while the library is fresh (younger than library_refresh_time) loads nothing.
     */
    private static void assertConnectivityChangeRefreshesOnlyALibraryNotFetchedYet(BooleanSupplier libraryShown) {
        // While offline, no library request has been made.
        assertEquals(0, libraryRequests());
        setOnline(true);
        connectivityChanged();
        waitUntil("the library is loaded once the connection is back", libraryShown);
        // A second change arrives while the library is still fresh.
        connectivityChanged();
        letAppRun();
        // Only the first change caused a fetch; the second one left the fresh library as it was.
        assertEquals("a fresh library is kept", 1, libraryRequests());
    }

    /** Starts the stopped server anew, once its port is free again. */
    private static void startTheServerAgain() {
        // Starting fails with IOException while the old server still holds the port, so the
        // condition keeps retrying until the start succeeds.
        waitUntil("the server starts again", () -> {
            try {
                server = StandInServer.start(StandInServer.DEFAULT_PORT);
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        // The new server's log starts a fresh count, so the test's mark goes back to its start.
        firstRequest = 0;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the device online. A null active network makes it
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    private static void connectivityChanged() {
        // Sends the broadcast the system sends when connectivity changes, so the app reacts as it
        // would on a device.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static GridView allIssuesGrid(MainActivity activity) {
        return (GridView) fragment(activity, LibraryFragment.class).getView().findViewById(R.id.libraryGrid);
    }

    private static GridView myLibraryGrid(MainActivity activity) {
        return (GridView) fragment(activity, MyLibraryFragment.class).getView().findViewById(R.id.libraryGrid);
    }

    private static Fragment fragment(MainActivity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of the requested type. If there is none, the AssertionError
        // names the type so the failure is clear.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void selectTab(MainActivity activity, int index) {
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(index));
        // Idling the main looper lets the selected tab's fragment attach, so its grid can be read
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> issueNames(GridView grid) {
        List<String> names = new ArrayList<String>();
        // A null adapter ends the loop at once, so the method returns an empty list before the
        // library loads and waitUntil can poll it safely.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((LibraryPublicationIssue) grid.getAdapter().getItem(i)).getIssueTitle());
        }
        return names;
    }

    /** Downloads the issue from its All Issues row, until it can be viewed. */
    private static void download(GridView grid, String issueUuid) {
        click(row(grid, issueUuid), R.id.downloadButton);
        // The View/Archive container appears only when the issue has been downloaded and unpacked.
        waitUntil("issue " + issueUuid + " is viewable", () -> shown(row(grid, issueUuid), R.id.viewArchiveButtonContainer));
    }

    private static void assertViewerStartedFor(MainActivity activity, String issueUuid) {
        // Taking the next started intent uses it up, so each call checks only activities started
        // after the previous check.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(IssueViewerActivity.class.getName(), viewer.getComponent().getClassName());
        PublicationIssueId id = viewer.getParcelableExtra(IssueViewerActivity.KEY_PUBLICATION_ISSUE_UUID);
        assertEquals(UUID.fromString(issueUuid), id.getPublicationIssueUuid());
    }

    private static String text(Dialog dialog, int viewId) {
        return String.valueOf(((TextView) dialog.findViewById(viewId)).getText());
    }

    private static File issueDir(Context context, String issueUuid) {
        // For example, an issue uuid U lives in <filesDir>/<PUBLICATION_UUID>/U.
        return new File(context.getFilesDir(), PUBLICATION_UUID + "/" + issueUuid);
    }

    private static File bundleDir(Context context, String issueUuid) {
        // The unpacked bundle is a folder named after the issue, inside the issue's own folder.
        return new File(issueDir(context, issueUuid), issueUuid);
    }

    private static File bundleZip(Context context, String issueUuid) {
        // The zip name is the uuid followed directly by bundle_.zip, so U gives
        // <issueDir>/Ubundle_.zip.
        return new File(issueDir(context, issueUuid), issueUuid + "bundle_.zip");
    }

    private static void bookmark(Context context, String issueUuid) {
        // Creates the issue's bookmark table and adds one bookmark to it, so archiving has a table
        // to drop.
        BookmarkingDatabaseHelper bookmarks = new BookmarkingDatabaseHelper(context, new Bus(), null);
        bookmarks.createNewTable(issueUuid);
        bookmarks.addNewBookmark("page", 0, "0", null);
    }

    private static boolean hasBookmarks(Context context, String issueUuid) {
        // Looks up the issue's bookmark table by name in sqlite_master; a count above zero means
        // the table still exists.
        Cursor tables = new BookmarkingDatabaseHelper(context, new Bus(), null).getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {issueUuid + "_BOOKMARKS"});
        return tables.getCount() > 0;
    }

    private static int libraryRequests() {
        int count = 0;
        // Counts only entries from this test's mark onward. Each entry starts with the method and
        // path, so the prefix matches every library fetch.
        for (String request : server.getRequestLog().subList(firstRequest, server.getRequestLog().size())) {
            if (request.startsWith("GET /api/library/")) {
                count++;
            }
        }
        return count;
    }

    /** Bundle lookups of the issue the server answered with this status. */
    private static int lookups(String issueUuid, int status) {
        int count = 0;
        for (String request : server.getRequestLog().subList(firstRequest, server.getRequestLog().size())) {
            // The match is exact, status included, as in "POST
            // /api/resource/U/publication_bundle_location/full 200".
            if (request.equals("POST /api/resource/" + issueUuid + "/publication_bundle_location/full " + status)) {
                count++;
            }
        }
        return count;
    }

    /** Lets the app's threads and the main looper run for about half a second. */
    private static void letAppRun() {
        // The counter lives in an array so the lambda can change it. The condition first holds on
        // the 26th poll.
        int[] turns = {0};
        waitUntil("the app has run", () -> ++turns[0] > 25);
    }

    /**
     * Makes one of the page's calls as the WebView does: Tunnel's JavaScript interface on a thread
     * of its own, with {"event": event, "args": args}. A String args is an issue UUID.
     */
    private static void send(PageRecordingWebView page, String event, Object args) throws Exception {
        JSONObject message = new JSONObject().put("event", event);
        // For example, "OPEN_MAGAZINE" with uuid U becomes
        // {"event":"OPEN_MAGAZINE","args":{"publication_issue_uuid":"U"}}. A JSONObject is passed
        // as it is, and null leaves args out.
        if (args instanceof String) {
            message.put("args", new JSONObject().put("publication_issue_uuid", args));
        } else if (args != null) {
            message.put("args", args);
        }
        // The app registers its Tunnel as the page's JavaScript interface under the name "Tunnel".
        Tunnel tunnel = (Tunnel) page.getJavascriptInterface("Tunnel");
        // The array carries any throwable out of the bridge thread so the test thread can report
        // it.
        Throwable[] thrown = {null};
        Thread bridge = new Thread(() -> {
            try {
                tunnel.javaScriptToNativeCode(message.toString(), false);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        // Joining makes the call complete before the test goes on.
        bridge.join();
        if (thrown[0] != null) {
            // Rethrowing here makes a failure inside the app's handler fail the test, with the
            // event named.
            throw new AssertionError("the page's " + event + " call failed", thrown[0]);
        }
        // Idling runs the work the call posted to the main thread, including scripts sent back to
        // the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records every script the app runs in the branded page: its onTunnelEvent(type, data) calls. */
    @Implements(WebView.class)
    public static class PageRecordingWebView extends ShadowWebView {
        /**
         * Scripts are kept in the order the app ran them, so the lookups below can scan from the
         * newest.
         */
        private final List<String> scripts = new ArrayList<String>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Passing the call on keeps the base shadow's own record of scripts.
            super.evaluateJavascript(script, callback);
        }

        /** The data of the last event of this type sent to the page, or null. */
        JSONObject sent(String type) {
            // Scans from the newest script back, matching the prefix onTunnelEvent('TYPE', .
            for (int i = scripts.size() - 1; i >= 0; i--) {
                if (scripts.get(i).startsWith("onTunnelEvent('" + type + "', ")) {
                    return data(scripts.get(i));
                }
            }
            return null;
        }

        /** The last MAGAZINE_UPDATE or DOWNLOAD_PROGRESS the page got for the issue. */
        JSONObject issue(String issueUuid) {
            for (int i = scripts.size() - 1; i >= 0; i--) {
                // Matches any recorded event whose data names the issue. Every recorded script
                // must parse as an event, or this fails the test.
                if (issueUuid.equals(data(scripts.get(i)).optString("publication_issue_uuid"))) {
                    return data(scripts.get(i));
                }
            }
            // An empty object lets callers use optInt, which gives 0 here, and has, which gives
            // false, before any event has arrived.
            return new JSONObject();
        }

        private static JSONObject data(String script) {
            try {
                // Takes the text after the first ", " and drops the last two characters. For
                // onTunnelEvent('READY', {"a":1}); this yields {"a":1}.
                return new JSONObject(script.substring(script.indexOf(", ") + 2, script.length() - 2));
            } catch (JSONException e) {
                // A script that is not an event fails the test and shows the script.
                throw new AssertionError("the page got a script that is not an event: " + script, e);
            }
        }
    }
}
