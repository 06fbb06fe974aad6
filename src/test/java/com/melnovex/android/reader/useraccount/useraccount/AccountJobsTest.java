/*
 * Tests account handling through a started MainActivity and its library grid: login from the
 * options menu or an issue preview, login at start, logout, account creation, password change and
 * the reset-password page. A result is judged three ways together: the purchase states of three
 * issues joined by states(), the session UserAccountService holds, and the credentials
 * UserLoginCredentialsSerializer reads back. Logins reach the server, whose request log records
 * each answer. Login, sync and logout finish asynchronously, so tests wait with waitUntil before
 * asserting.
 */
package com.melnovex.android.reader.useraccount.useraccount;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.melnovex.android.reader.AppTestCase;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.MainActivity;
import com.melnovex.android.reader.view.webview.ExternalPageWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import static com.melnovex.android.reader.stub.StandInServer.ACCOUNT_EMAIL;
import static com.melnovex.android.reader.stub.StandInServer.ACCOUNT_PASSWORD;
import static com.melnovex.android.reader.stub.StandInServer.ACCOUNT_USER_ID;
import static com.melnovex.android.reader.stub.StandInServer.LOGIN_ONLY_ISSUE_UUID;
import static com.melnovex.android.reader.stub.StandInServer.PAID_ISSUE_UUID;
import static com.melnovex.android.reader.stub.StandInServer.SUBSCRIPTION_ISSUE_UUID;
import static com.melnovex.android.reader.view.library.LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login (menu, preview, at start), logout, create account, change password, the
 * reset-password page in the external web screen, and the purchase sync a login starts.
 */
public class AccountJobsTest extends AppTestCase {

    /**
     * What states() gives before login: the login-only issue RESTRICTED, and the paid and
     * subscription issues BUYABLE. After a logged-in sync all three are ACCESSIBLE, as UNLOCKED
     * says.
     */
    private static final String LOCKED = "RESTRICTED BUYABLE BUYABLE";
    private static final String UNLOCKED = "ACCESSIBLE ACCESSIBLE ACCESSIBLE";

    @Test
    public void loginFromTheMenuStoresTheSessionAndTheSyncUnlocksTheAccountsIssues() throws Exception {
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);
        // Checked before login, so the later change can only come from the login's sync.
        assertEquals(LOCKED, states(grid));

        // The menu offers login while there is no session and logout once there is one, as the
        // last check confirms.
        assertTrue(menuShows(activity, R.id.login));
        Dialog dialog = openLoginFromMenu(activity);
        logIn(dialog, ACCOUNT_EMAIL, ACCOUNT_PASSWORD);

        // Waiting on the states also waits out the purchase sync the login starts; the dialog,
        // session and stored credentials are checked only after it.
        waitUntil("the account's issues unlock", () -> states(grid).equals(UNLOCKED));
        assertFalse(dialog.isShowing());
        assertEquals(ACCOUNT_USER_ID, userAccountService(activity).getCurrentUserSession().getUserId());
        // The password is stored as typed, which is what the login at start reads back.
        assertEquals(ACCOUNT_PASSWORD, new UserLoginCredentialsSerializer(activity).readCredentials().getPassword());
        assertTrue(menuShows(activity, R.id.logout));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldShowsTheErrorAndChangesNothing() throws Exception {
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);
        Dialog dialog = openLoginFromPreview(grid);

        logIn(dialog, ACCOUNT_EMAIL, "not-the-password");
        // The activity bar hiding marks the answer as arrived; only then is the error view
        // checked.
        waitUntil("the first answer", () -> dialog.findViewById(R.id.loginActivityBar).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loginErrorMessage).getVisibility());
        // An empty field is sent as it is, and the server refuses it.
        logIn(dialog, "", ACCOUNT_PASSWORD);
        waitUntil("the second answer", () -> dialog.findViewById(R.id.loginActivityBar).getVisibility() != View.VISIBLE);

        // Exactly two 401 answers from the login endpoint, so both attempts reached the server and
        // none was stopped on the device.
        assertEquals(2, Collections.frequency(server.getRequestLog(), "POST /api/auth/login/ 401"));
        // A refusal keeps the dialog open and leaves no session, no stored credentials and the
        // issues locked.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loginErrorMessage).getVisibility());
        assertNull(userAccountService(activity).getCurrentUserSession());
        assertNull(new UserLoginCredentialsSerializer(activity).readCredentials());
        assertEquals(LOCKED, states(grid));

        // The same dialog still logs in.
        logIn(dialog, ACCOUNT_EMAIL, ACCOUNT_PASSWORD);
        waitUntil("the account's issues unlock", () -> states(grid).equals(UNLOCKED));
    }

    @Test
    public void aLoginCancelledBeforeItsRefusalArrivesClosesQuietly() {
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);
        Dialog dialog = openLoginFromMenu(activity);

        // Cancel is pressed while the wrong-password request is still pending, so the refusal
        // arrives after the dialog has closed; the dialog must stay closed and the issues locked.
        logIn(dialog, ACCOUNT_EMAIL, "not-the-password");
        dialog.findViewById(R.id.cancelLoginButton).performClick();
        waitUntil("the refusal arrives", () -> dialog.findViewById(R.id.loginActivityBar).getVisibility() != View.VISIBLE);
        assertFalse(dialog.isShowing());
        assertEquals(LOCKED, states(grid));
    }

    @Test
    public void loginAtStartWithStoredCredentialsUnlocksTheAccountsIssues() {
        // Credentials written before the activity starts are read at start and used to log in
        // without any dialog.
        new UserLoginCredentialsSerializer(RuntimeEnvironment.getApplication()).writeCredentials(new Credentials(ACCOUNT_EMAIL, ACCOUNT_PASSWORD));
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);
        waitUntil("the account's issues unlock", () -> states(grid).equals(UNLOCKED));
    }

    @Test
    public void logoutFromTheMenuLocksTheAccountsIssuesAgain() throws Exception {
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);
        logIn(openLoginFromMenu(activity), ACCOUNT_EMAIL, ACCOUNT_PASSWORD);
        waitUntil("the account's issues unlock", () -> states(grid).equals(UNLOCKED));

        // clickMenuItem calls the activity's menu handler directly, with no menu on screen.
        shadowOf(activity).clickMenuItem(R.id.logout);

        waitUntil("the issues lock again", () -> states(grid).equals(LOCKED));
        // Logout clears both the session and the stored credentials, so nothing is left for the
        // login at start to use.
        assertNull(userAccountService(activity).getCurrentUserSession());
        assertNull(new UserLoginCredentialsSerializer(activity).readCredentials());
        assertTrue(menuShows(activity, R.id.login));
    }

    @Test
    public void aLogoutWithoutASessionReportsItsFailure() throws Exception {
        MainActivity activity = startMainActivity().get();
        // A one-element array lets the anonymous listener set a flag that the test can read.
        final boolean[] failed = {false};

        userAccountService(activity).logoutUserSession(new ApiLogoutService.UserLogoutServiceListener() {
            @Override
            public void logoutSuccessful() {
            }

            @Override
            public void logoutFailed() {
                failed[0] = true;
            }
        });

        // Checked without waiting: with no session, the failure is reported before
        // logoutUserSession returns.
        assertTrue(failed[0]);
    }

    @Test
    public void aLaterSyncKeepsADownloadedSubscriptionIssue() throws Exception {
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);
        logIn(openLoginFromMenu(activity), ACCOUNT_EMAIL, ACCOUNT_PASSWORD);
        waitUntil("the account's issues unlock", () -> states(grid).equals(UNLOCKED));
        // The subscription issue is downloaded while logged in; after a logout and a second login,
        // its VIEWABLE state must survive both the lock and the new sync.
        click(row(grid, SUBSCRIPTION_ISSUE_UUID), R.id.downloadButton);
        waitUntil("the issue is downloaded", () -> issue(grid, SUBSCRIPTION_ISSUE_UUID).getLibraryPublicationIssueState() == VIEWABLE);

        shadowOf(activity).clickMenuItem(R.id.logout);
        waitUntil("the issues lock again", () -> states(grid).equals(LOCKED));
        logIn(openLoginFromMenu(activity), ACCOUNT_EMAIL, ACCOUNT_PASSWORD);
        waitUntil("the account's issues unlock", () -> states(grid).equals(UNLOCKED));

        assertEquals(VIEWABLE, issue(grid, SUBSCRIPTION_ISSUE_UUID).getLibraryPublicationIssueState());
    }

    @Test
    public void createAccountAndChangePasswordReachTheServerAndStoreTheNewCredentials() throws Exception {
        MainActivity activity = startMainActivity().get();
        UserAccountService accounts = userAccountService(activity);

        // Signup also logs the new account in, so a session appears and the first password is
        // stored.
        accounts.createAccount("new.reader@example.com", "first-password", "first-password");
        waitUntil("the account is created", () -> accounts.getCurrentUserSession() != null);
        assertEquals("first-password", new UserLoginCredentialsSerializer(activity).readCredentials().getPassword());

        // Holds "changed" on success or the error message on failure; null means no answer yet,
        // which the wait below relies on.
        final String[] outcome = {null};
        accounts.changePassword("second-password", "second-password", new ApiPasswordChangeService.UserPasswordChangeListener() {
            @Override
            public void passwordChangeSuccessful(Credentials newCredentials) {
                outcome[0] = "changed";
            }

            @Override
            public void loginChangeFailed(String errorMessage) {
                outcome[0] = errorMessage;
            }
        });
        waitUntil("the password is changed", () -> outcome[0] != null);

        assertEquals("changed", outcome[0]);
        // The stored credentials keep the user name and take the new password.
        Credentials stored = new UserLoginCredentialsSerializer(activity).readCredentials();
        assertEquals("new.reader@example.com", stored.getUsername());
        assertEquals("second-password", stored.getPassword());
        assertTrue(server.getRequestLog().contains("POST /api/auth/signup/ 200"));
        assertTrue(server.getRequestLog().contains("POST /api/auth/change/ 200"));
    }

    @Test
    public void theResetPasswordLinkOpensTheExternalPageWithBackForwardAndClose() {
        MainActivity activity = startMainActivity().get();
        // The reset link starts another activity instead of loading a page in place; the next
        // started intent must name ExternalPageWebViewActivity.
        openLoginFromMenu(activity).findViewById(R.id.resetPasswordView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExternalPageWebViewActivity.class.getName(), intent.getComponent().getClassName());

        // The page activity is built from that same intent, so the URL it loads is the one the
        // login dialog sent.
        ExternalPageWebViewActivity page = Robolectric.buildActivity(ExternalPageWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webPageView);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(server.getBaseUrl() + "/reset", shadowWebView.getLastLoadedUrl());
        // The reader sends the form, so the view holds two pages.
        shadowWebView.pushEntryToHistory(server.getBaseUrl() + "/reset");
        shadowWebView.pushEntryToHistory(server.getBaseUrl() + "/reset?sent");

        // The back and forward menu items move through that history, and the home item finishes
        // the activity.
        shadowOf(page).clickMenuItem(R.id.webBackButton);
        assertEquals(server.getBaseUrl() + "/reset", webView.getUrl());
        shadowOf(page).clickMenuItem(R.id.webForwardButton);
        assertEquals(server.getBaseUrl() + "/reset?sent", webView.getUrl());
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    private static Dialog openLoginFromPreview(GridView grid) {
        // Opens the paid issue's preview, taps its login button and returns the login dialog,
        // found by its login button.
        click(row(grid, PAID_ISSUE_UUID), R.id.previewButton);
        shownDialog(R.id.previewLoginButton).findViewById(R.id.previewLoginButton).performClick();
        return shownDialog(R.id.loginButton);
    }

    private static boolean menuShows(MainActivity activity, int itemId) {
        // A fresh menu goes through onCreateOptionsMenu, so visibility reflects the session when
        // this is called, not a menu built earlier.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(itemId).isVisible();
    }

    /** Purchase states of the login-only, the paid and the subscription-only issue. */
    private static String states(GridView grid) {
        // Joined in this fixed order with single spaces, to compare against LOCKED and UNLOCKED.
        return issue(grid, LOGIN_ONLY_ISSUE_UUID).getPurchaseState() + " " + issue(grid, PAID_ISSUE_UUID).getPurchaseState()
                + " " + issue(grid, SUBSCRIPTION_ISSUE_UUID).getPurchaseState();
    }
}
