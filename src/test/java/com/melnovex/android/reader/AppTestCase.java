package com.melnovex.android.reader;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.amazon.device.messaging.ADM;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.melnovex.android.reader.stub.StandInServer;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.view.MainActivity;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server from stubs/, started once a class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void forgetEarlierTestsImages() throws Exception {
        // Picasso's singleton outlives each test's application. An image it still held would
        // reach a screen while the screen is being built.
        Field cache = Picasso.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Cache) cache.get(Picasso.with(RuntimeEnvironment.getApplication()))).clear();
    }

    @After
    public void resetStandIns() {
        OpenIabHelper.reportNextPurchase(null);
        ADM.setSupported(false);
        CampaignTrackingReceiver.lastIntent = null;
    }

    protected static ActivityController<MainActivity> startMainActivity() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Lets the main looper, its clock and the app's background threads run until the condition
     * holds, for at most 20 seconds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The All Issues grid, once the server's four issues are in it. */
    protected static GridView loadedGrid(MainActivity activity) {
        GridView grid = (GridView) activity.getFragmentManager().getFragments().get(1).getView().findViewById(R.id.libraryGrid);
        waitUntil("the library is loaded", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        return grid;
    }

    protected static LibraryPublicationIssue issue(GridView grid, String issueUuid) {
        return (LibraryPublicationIssue) grid.getAdapter().getItem(position(grid, issueUuid));
    }

    /** The grid's row of the issue, scrolled to once the library lists it. */
    protected static View row(GridView grid, String issueUuid) {
        UUID uuid = UUID.fromString(issueUuid);
        waitUntil("the grid lists issue " + issueUuid, () -> position(grid, issueUuid) >= 0);
        grid.setSelection(position(grid, issueUuid));
        waitUntil("the grid shows issue " + issueUuid, () -> grid.findViewWithTag(uuid) != null);
        return grid.findViewWithTag(uuid);
    }

    /** The issue's place in the grid, or -1 while the grid does not list it. */
    private static int position(GridView grid, String issueUuid) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            LibraryPublicationIssue issue = (LibraryPublicationIssue) grid.getAdapter().getItem(i);
            if (issue.getPublicationIssueId().getPublicationIssueUuid().equals(UUID.fromString(issueUuid))) {
                return i;
            }
        }
        return -1;
    }

    protected static boolean shown(View row, int viewId) {
        return row.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** Clicks a control of the row once it is shown. */
    protected static void click(View row, int viewId) {
        waitUntil("the control is shown", () -> shown(row, viewId));
        row.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on screen, once it holds this view. */
    protected static Dialog shownDialog(int viewId) {
        waitUntil("a dialog shows", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected static Dialog openLoginFromMenu(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.login);
        return shownDialog(R.id.loginButton);
    }

    protected static void logIn(Dialog dialog, String email, String password) {
        ((EditText) dialog.findViewById(R.id.topEditField)).setText(email);
        ((EditText) dialog.findViewById(R.id.bottomEditField)).setText(password);
        dialog.findViewById(R.id.loginButton).performClick();
    }

    /** The value the last people update of this operation ("$set", "$add", "$append") gave the property. */
    @SuppressWarnings("unchecked")
    protected static Object peopleUpdate(String operation, String property) {
        Object value = null;
        for (Map<String, Object> update : server.getPeopleUpdates()) {
            Map<String, Object> values = (Map<String, Object>) update.get(operation);
            if (values != null && values.containsKey(property)) {
                value = values.get(property);
            }
        }
        return value;
    }

    protected static UserAccountService userAccountService(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("userAccountService");
        field.setAccessible(true);
        return (UserAccountService) field.get(activity);
    }
}
