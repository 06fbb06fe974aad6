/*
 * Handles open-issue events from an Otto bus by tracking an "Open Issue" event with the issue and
 * publication names and UUIDs taken from the issue carried in the event.
 */
package com.melnovex.android.reader.reporting.handlers;

import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.reporting.events.MixpanelReportOpenIssueEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenIssueEventHandler {

    private MixpanelAPI mixpanel;

    public OpenIssueEventHandler(MixpanelAPI mixpanel) {
        this.mixpanel = mixpanel;
    }

    @Subscribe
    public void reportOpenIssue(MixpanelReportOpenIssueEvent reportOpenIssueEvent) {
        // The issue comes from the event itself, not from GlobalEventData as in the page-level
        // handlers, so this handler needs only the Mixpanel instance.
        PublicationIssue openedIssue = reportOpenIssueEvent.getPublicationIssue();
        JSONObject       properties  = new JSONObject();

        try {
            properties.put("issue_name",       openedIssue.getIssueName());
            properties.put("issue_uuid",       openedIssue.getPublicationIssueUuid());
            properties.put("publication_name", openedIssue.getPublicationTitle());
            properties.put("publication_uuid", openedIssue.getPublicationUuid());

            mixpanel.track("Open Issue", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
