/*
 * Handles share events from an Otto bus. It looks up the shared page by UUID and the current issue
 * in GlobalEventData, then tracks a "Share" event with the medium, source, optional URL and the
 * page, issue and publication details.
 */
package com.melnovex.android.reader.reporting.handlers;

import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.reporting.GlobalEventData;
import com.melnovex.android.reader.reporting.events.MixpanelReportShareEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareEventHandler {

    private MixpanelAPI mixpanel;
    private GlobalEventData eventData;

    public ShareEventHandler(MixpanelAPI mixpanel, GlobalEventData eventData) {
        this.mixpanel  = mixpanel;
        this.eventData = eventData;
    }

    @Subscribe
    public void reportShare(MixpanelReportShareEvent reportShareEvent) {
        // Get global information
        PublicationIssue currentPublicationIssue = eventData.getCurrentPublicationIssue();
        Page currentPage                         = eventData.getPageByPageUuid(reportShareEvent.getPageUuid());

        JSONObject properties  = new JSONObject();

        try {
            // An empty URL leaves the url key out entirely rather than sending an empty string.
            // getUrl must not return null, since isEmpty is called on it directly.
            if (!reportShareEvent.getUrl().isEmpty()) {
                properties.put("url", reportShareEvent.getUrl());
            }

            // Medium and source are put as returned. All puts share one try block, so a
            // JSONException drops the whole event and only prints a trace.
            properties.put("medium",            reportShareEvent.getMedium());
            properties.put("source",            reportShareEvent.getSource());
            properties.put("current_page",      currentPage.getHumanReadablePageNumber());
            properties.put("current_page_uuid", currentPage.getPageUuid());
            properties.put("display_page",      currentPage.getDisplayNumber());
            properties.put("issue_name",        currentPublicationIssue.getIssueName());
            properties.put("issue_uuid",        currentPublicationIssue.getPublicationIssueUuid());
            properties.put("publication_name",  currentPublicationIssue.getPublicationTitle());
            properties.put("publication_uuid",  currentPublicationIssue.getPublicationUuid());

            mixpanel.track("Share", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
