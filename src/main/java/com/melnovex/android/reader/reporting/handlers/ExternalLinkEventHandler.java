/*
 * Handles external link events from an Otto bus. It resolves the page the link was on by its UUID,
 * and the current issue, through the shared GlobalEventData. The link's source, URL, subject and
 * opened flag go into one property object with the page, issue and publication details, which is
 * tracked as an "External Link" event.
 */
package com.melnovex.android.reader.reporting.handlers;

import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.reporting.GlobalEventData;
import com.melnovex.android.reader.reporting.events.MixpanelReportExternalLinkActionEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalLinkEventHandler {

    private MixpanelAPI mixpanel;
    private GlobalEventData eventData;

    public ExternalLinkEventHandler(MixpanelAPI mixpanel, GlobalEventData eventData) {
        this.mixpanel = mixpanel;
        this.eventData = eventData;
    }

    @Subscribe
    public void reportExternalLink(MixpanelReportExternalLinkActionEvent reportExternalLinkEvent) {
        // Get global information
        PublicationIssue currentPublicationIssue = eventData.getCurrentPublicationIssue();
        Page currentPage                         = eventData.getPageByPageUuid(reportExternalLinkEvent.getPageUuid());

        JSONObject properties = new JSONObject();

        try {
            // The event's source is reported under the key "type", not "source" as in the media
            // and share handlers.
            properties.put("type",              reportExternalLinkEvent.getSource());
            properties.put("url",               reportExternalLinkEvent.getLink());
            properties.put("subject",           reportExternalLinkEvent.getSubject());
            properties.put("current_page",      currentPage.getHumanReadablePageNumber());
            properties.put("current_page_uuid", currentPage.getPageUuid());
            properties.put("display_page",      currentPage.getDisplayNumber());
            properties.put("issue_name",        currentPublicationIssue.getIssueName());
            properties.put("issue_uuid",        currentPublicationIssue.getPublicationIssueUuid());
            properties.put("publication_name",  currentPublicationIssue.getPublicationTitle());
            properties.put("publication_uuid",  currentPublicationIssue.getPublicationUuid());
            properties.put("opened",            reportExternalLinkEvent.getOpened());

            // The track call is the last step inside the try, so any JSONException from the puts
            // skips tracking and the event is lost rather than sent with partial properties.
            mixpanel.track("External Link", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
