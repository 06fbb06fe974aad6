/*
 * Handles bundle download events from an Otto bus. It tracks a "Bundle Download" event carrying
 * the issue and publication names and UUIDs. It then updates the people profile through the
 * wrapper. A download counter is incremented, the issue name and UUID are appended to running
 * lists, and the latest issue, publication and download date are overwritten.
 */
package com.melnovex.android.reader.reporting.handlers;

import com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper;
import com.melnovex.android.reader.reporting.events.MixpanelReportBundleDownloadEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleDownloadEventHandler {
    /**
     * Class name for logging
     */
    private static final String TAG = BundleDownloadEventHandler.class.getName();

    private MixpanelAPI mixpanel;
    private MixpanelPeopleLocalStorageWrapper people;
    /**
     * Formats in the default locale and time zone, so in an English locale 3:07 PM on March 5
     * becomes "Mar 5, 03:07 PM"; hh is a zero-padded 12-hour clock and no year is kept.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d, hh:mm a");

    @Inject
    public BundleDownloadEventHandler(MixpanelAPI mixpanel,
                                      MixpanelPeopleLocalStorageWrapper people) {

        this.mixpanel = mixpanel;
        this.people   = people;
    }

    @Subscribe
    public void reportBundleDownload(MixpanelReportBundleDownloadEvent bundleDownloadEventReport) {
        String issueName        = bundleDownloadEventReport.getIssueTitle();
        String issueUuid        = bundleDownloadEventReport.getPublicationIssueUuid();
        String publicationName  = bundleDownloadEventReport.getPublicationTitle();
        String publicationUuid  = bundleDownloadEventReport.getPublicationUuid();

        JSONObject properties = new JSONObject();

        try {
            // Add properties to report Event
            properties.put("issue_name",       issueName);
            properties.put("issue_uuid",       issueUuid);
            properties.put("publication_name", publicationName);
            properties.put("publication_uuid", publicationUuid);
            mixpanel.track("Bundle Download", properties);
        }
        catch (JSONException e) {
            // A failure here only prints the trace; the people updates below still run, so the
            // counters and lists change even when the tracked event is lost.
            e.printStackTrace();
        }

        // Increment our number of downloads.
        people.increment("bundle download count", 1.0, true);

        // Keep track of the downloaded issue_names and issue_uuids
        people.append("bundle download names", issueName, true);
        people.append("bundle download uuids", issueUuid, true);

        // Keep track of the last issue to be downloaded
        people.set("latest bundle download name",   issueName, true);
        people.set("latest bundle download uuid",   issueUuid, true);
        // The date is stored as the formatted text from getCurrentDate, not as a timestamp value.
        people.set("latest download date",          getCurrentDate(), true);
        people.set("latest publication name",       publicationName, true);
        people.set("latest publication uuid",       publicationUuid, true);
    }

    /**
     * Formats the moment of the call with the shared formatter, so each download records its own
     * wall-clock time.
     */
    private String getCurrentDate(){
        Date currentTime = new Date();

        return dateFormatter.format(currentTime);
    }
}
