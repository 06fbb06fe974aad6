/*
 * Handles media events from an Otto bus. The page is looked up by the event's page UUID and the
 * current issue from the shared GlobalEventData. One property object is built with the media
 * source, type, playback position, length, file and completion, plus page, issue and publication
 * details. It is tracked as a "Media" event.
 */
package com.melnovex.android.reader.reporting.handlers;

import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.reporting.GlobalEventData;
import com.melnovex.android.reader.reporting.events.MixpanelReportMediaActionEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaEventHandler {

    private MixpanelAPI mixpanel;
    private GlobalEventData eventData;

    public MediaEventHandler(MixpanelAPI mixpanel, GlobalEventData eventData) {
        this.mixpanel  = mixpanel;
        this.eventData = eventData;
    }

    @Subscribe
    public void reportMediaEvent(MixpanelReportMediaActionEvent reportMediaEvent) {
        // Get global information
        PublicationIssue currentPublicationIssue = eventData.getCurrentPublicationIssue();
        Page currentPage                         = eventData.getPageByPageUuid(reportMediaEvent.getPageUuid());

        JSONObject properties = new JSONObject();
        // Pattern ####0 drops the fraction with half-even rounding and no grouping: 12.5 becomes
        // "12", 13.5 becomes "14" and 0.2 becomes "0". A new formatter per call means no formatter
        // state is shared between events.
        DecimalFormat decimalFormat = new DecimalFormat("####0");

        try {
            properties.put("source",              reportMediaEvent.getSource());
            properties.put("type",                reportMediaEvent.getType());
            // Times are sent as formatted strings, not numbers, while percentage_complete below
            // keeps whatever type the event returns.
            properties.put("current_time",        decimalFormat.format(reportMediaEvent.getCurrentTime()));
            properties.put("media_length",        decimalFormat.format(reportMediaEvent.getMediaLength()));
            properties.put("media_file",          reportMediaEvent.getMediaFile());
            properties.put("percentage_complete", reportMediaEvent.getPercentageComplete());
            properties.put("current_page",        currentPage.getHumanReadablePageNumber());
            properties.put("current_page_uuid",   currentPage.getPageUuid());
            properties.put("display_page",        currentPage.getDisplayNumber());
            properties.put("issue_name",          currentPublicationIssue.getIssueName());
            properties.put("issue_uuid",          currentPublicationIssue.getPublicationIssueUuid());
            properties.put("publication_name",    currentPublicationIssue.getPublicationTitle());
            properties.put("publication_uuid",    currentPublicationIssue.getPublicationUuid());

            mixpanel.track("Media", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
