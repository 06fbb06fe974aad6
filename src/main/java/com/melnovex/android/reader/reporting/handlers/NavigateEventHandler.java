/*
 * Handles page navigation events from an Otto bus. It measures how long the departure page was
 * open using the page timer kept in the shared GlobalEventData, then restarts that timer at the
 * current time. It tracks a "Navigate" event with departure and destination page details, the time
 * spent, the source, the orientation and the current issue. Because the timer is reset before the
 * properties are built, each navigation starts timing the next page even if tracking fails.
 */
package com.melnovex.android.reader.reporting.handlers;

import android.os.SystemClock;

import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.reporting.GlobalEventData;
import com.melnovex.android.reader.reporting.events.MixpanelReportNavigateEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigateEventHandler {
    /**
     * Class name for logging
     */
    private static final String TAG = NavigateEventHandler.class.getName();

    private MixpanelAPI mixpanel;
    private GlobalEventData eventData;

    public NavigateEventHandler(MixpanelAPI mixpanel, GlobalEventData eventData) {
        this.mixpanel = mixpanel;
        this.eventData  = eventData;
    }

    @Subscribe
    public void reportNavigateEvent(MixpanelReportNavigateEvent navigateEventReport) {
        // Get global information
        PublicationIssue currentPublicationIssue = eventData.getCurrentPublicationIssue();

        // How long has the timer been open for? This method returns in milliseconds; we need seconds.
        long currentTime = SystemClock.elapsedRealtime();
        // Whole seconds, truncated: 7,800 ms gives 7.
        long duration = (currentTime - eventData.getPageOpenTime()) / 1000;

        // Halve the duration for double page navigate events.
        if (navigateEventReport.isDoublePageNavigateEvent()) {
            // Integer halving truncates, so 7 seconds becomes 3 on a double-page navigation.
            duration = duration / 2;
        }

        // The same currentTime reading that was measured is stored, so no time between the
        // measurement and the reset is lost or counted twice.
        eventData.setPageOpenTime(currentTime);

        JSONObject properties = new JSONObject();

        // Both pages are resolved through GlobalEventData by UUID, the same lookup the other
        // page-level handlers use.
        Page departurePage     = eventData.getPageByPageUuid(navigateEventReport.getDeparturePageUuid());
        Page destinationPage   = eventData.getPageByPageUuid(navigateEventReport.getDestinationPageUuid());
        MixpanelReportNavigateEvent.Orientation orientation = navigateEventReport.getOrientation();

        try {
            // Add properties to report Event
            properties.put("departure_page",            departurePage.getHumanReadablePageNumber());
            properties.put("departure_page_uuid",       departurePage.getPageUuid());
            properties.put("departure_display_page",    departurePage.getDisplayNumber());
            properties.put("duration",                  duration);
            properties.put("destination_page",          destinationPage.getHumanReadablePageNumber());
            properties.put("destination_page_uuid",     destinationPage.getPageUuid());
            properties.put("destination_display_page",  destinationPage.getDisplayNumber());
            // Source and orientation are stored as their toString text rather than as objects.
            properties.put("source",                    navigateEventReport.getSource().toString());
            properties.put("issue_name",                currentPublicationIssue.getIssueName());
            properties.put("issue_uuid",                currentPublicationIssue.getPublicationIssueUuid());
            properties.put("publication_name",          currentPublicationIssue.getPublicationTitle());
            properties.put("publication_uuid",          currentPublicationIssue.getPublicationUuid());
            properties.put("orientation",               orientation.toString());

            mixpanel.track("Navigate", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
