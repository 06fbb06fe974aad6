/*
 * Checks that the app reports its analytics events and people updates to the test server with the
 * expected properties. One test opens the app and an issue that is already on disk, and another
 * downloads an issue. The last two send an install-referrer broadcast and follow its utm values
 * into the Open App event and the people properties. Each test polls the server with waitUntil,
 * because the reports are sent from background threads.
 */
package com.melnovex.android.reader.reporting;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.melnovex.android.reader.AppTestCase;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.MainActivity;
import com.melnovex.android.reader.view.issueview.IssueViewerActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import static com.melnovex.android.reader.stub.StandInServer.FREE_ISSUE_UUID;
import static com.melnovex.android.reader.stub.StandInServer.PUBLICATION_UUID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ReportingJobsTest extends AppTestCase {

    @Test
    public void openAppAndOpenIssueAreTrackedWithTheirProperties() throws Exception {
        // Issue 1 was downloaded by an earlier run of this version.
        Application app = RuntimeEnvironment.getApplication();
        // The files are copied to filesDir/publication/issue/issue, the path the app reads a
        // downloaded issue from.
        FileUtils.copyDirectory(new File("stubs/data/issues/" + FREE_ISSUE_UUID),
                new File(app.getFilesDir(), PUBLICATION_UUID + "/" + FREE_ISSUE_UUID + "/" + FREE_ISSUE_UUID));
        // Saving a version name makes the app's release show as 1.12.0 in Open App.
        app.getSharedPreferences("APP_INFO_DATA_PREFS_KEY", Context.MODE_PRIVATE).edit().putString("APP_INFO_VERSION_NAME_KEY", "1.12.0").commit();
        // With this state the library treats issue 1 as viewable, so the row offers its view
        // button.
        app.getSharedPreferences("ISSUE_METADATA_PREFS_KEY", Context.MODE_PRIVATE).edit().putString(FREE_ISSUE_UUID + "_STATE_KEY", "VIEWABLE").commit();

        // get() returns the activity after setup has run its whole start-up lifecycle.
        MainActivity activity = startMainActivity().get();
        waitUntil("Open App is tracked", () -> server.getTrackedEventNames().contains("Open App"));
        // trackedProperties takes the first event with the name, so an Open App tracked by an
        // earlier test in this class would be read instead.
        Map<String, Object> openApp = trackedProperties("Open App");
        assertEquals("android", openApp.get("platform"));
        assertEquals("Magazine Reader", openApp.get("App Name"));
        assertEquals("1.12.0", openApp.get("App Release"));

        // The row is scrolled into view before its view button is clicked.
        click(row(loadedGrid(activity), FREE_ISSUE_UUID), R.id.viewButton);
        // Robolectric only records the next activity, so the test builds IssueViewerActivity from
        // the recorded intent. Create and start are enough to have Open Issue tracked.
        Robolectric.buildActivity(IssueViewerActivity.class, shadowOf(activity).getNextStartedActivity()).create().start();
        waitUntil("Open Issue is tracked", () -> server.getTrackedEventNames().contains("Open Issue"));
        Map<String, Object> openIssue = trackedProperties("Open Issue");
        assertEquals("Issue 1", openIssue.get("issue_name"));
        assertEquals(FREE_ISSUE_UUID, openIssue.get("issue_uuid"));
        assertEquals("Stand-in Monthly", openIssue.get("publication_name"));
        assertEquals(PUBLICATION_UUID, openIssue.get("publication_uuid"));
    }

    @Test
    public void bundleDownloadIsTrackedWithItsPeopleUpdates() {
        MainActivity activity = startMainActivity().get();
        // Clicking download starts the bundle download that sends the Bundle Download event.
        click(row(loadedGrid(activity), FREE_ISSUE_UUID), R.id.downloadButton);

        waitUntil("Bundle Download is tracked", () -> server.getTrackedEventNames().contains("Bundle Download"));
        Map<String, Object> download = trackedProperties("Bundle Download");
        assertEquals("Issue 1", download.get("issue_name"));
        assertEquals(FREE_ISSUE_UUID, download.get("issue_uuid"));
        assertEquals(PUBLICATION_UUID, download.get("publication_uuid"));
        // The people updates can arrive after the event, so the test waits until all three have
        // reached the server.
        waitUntil("the download's people updates arrive", () -> peopleUpdate("$add", "bundle download count") != null
                && peopleUpdate("$append", "bundle download names") != null && peopleUpdate("$set", "latest publication uuid") != null);
        // $add carries the increment of one download, and it may be sent as any Number type.
        assertEquals(1, ((Number) peopleUpdate("$add", "bundle download count")).intValue());
        assertEquals(FREE_ISSUE_UUID, peopleUpdate("$append", "bundle download uuids"));
        assertEquals("Issue 1", peopleUpdate("$set", "latest bundle download name"));
    }

    @Test
    public void installReferrerUtmValuesReachMixpanelAtTheNextStart() {
        // The referrer extra is percent-encoded and holds utm_source, utm_medium and utm_campaign,
        // but no utm_term.
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dnewsletter%26utm_medium%3Demail%26utm_campaign%3Dspring");
        RuntimeEnvironment.getApplication().sendBroadcast(referral);
        // Idling the main looper delivers the broadcast to the receivers.
        shadowOf(Looper.getMainLooper()).idle();
        // The analytics receiver gets the referrer unchanged.
        assertEquals(referral.getStringExtra("referrer"), CampaignTrackingReceiver.lastIntent.getStringExtra("referrer"));

        // The utm values are saved by the broadcast and sent only once the app starts.
        startMainActivity();
        waitUntil("Open App and the people properties arrive", () -> server.getTrackedEventNames().contains("Open App")
                && peopleUpdate("$set", "utm_source") != null);
        Map<String, Object> openApp = trackedProperties("Open App");
        assertEquals("newsletter", openApp.get("utm_source"));
        assertEquals("email", openApp.get("utm_medium"));
        assertEquals("spring", openApp.get("utm_campaign"));
        // The referrer had no utm_term, so that property must be left out rather than sent empty.
        assertFalse(openApp.containsKey("utm_term"));
        assertEquals("newsletter", peopleUpdate("$set", "utm_source"));
        assertEquals("spring", peopleUpdate("$set", "utm_campaign"));
    }

    @Test
    public void anInstallBroadcastWithoutAReferrerStillReachesTheAnalyticsReceiver() {
        // Clearing lastIntent ensures that the assertion below can only pass on this test's
        // broadcast.
        CampaignTrackingReceiver.lastIntent = null;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        shadowOf(Looper.getMainLooper()).idle();
        // A broadcast with no referrer extra must still be passed on.
        assertEquals("com.android.vending.INSTALL_REFERRER", CampaignTrackingReceiver.lastIntent.getAction());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> trackedProperties(String name) {
        for (Map<String, Object> event : server.getTrackedEvents()) {
            if (name.equals(event.get("event"))) {
                return (Map<String, Object>) event.get("properties");
            }
        }
        // Failing with the event's name tells which event never reached the server.
        throw new AssertionError(name + " was not tracked");
    }
}
