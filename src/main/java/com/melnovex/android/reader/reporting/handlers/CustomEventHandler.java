/*
 * Handles custom action events from an Otto bus. Every key of the action's JSON is copied into a
 * new property object as a string. Page details for the event's page UUID and the current issue
 * and publication are looked up in the shared GlobalEventData and added. The result is tracked as
 * a "Custom" event, and any JSONException drops the whole event and is logged.
 */
package com.melnovex.android.reader.reporting.handlers;

import android.util.Log;

import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.reporting.GlobalEventData;
import com.melnovex.android.reader.reporting.events.MixpanelReportActionCustomActionEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEventHandler {
    /**
     * Class name for logging
     */
    private static final String TAG = CustomEventHandler.class.getName();

    private MixpanelAPI mixpanel;
    private GlobalEventData eventData;

    public CustomEventHandler(MixpanelAPI mixpanel, GlobalEventData eventData) {
        this.mixpanel = mixpanel;
        this.eventData = eventData;
    }

    @Subscribe
    public void reportActionCustomEvent(MixpanelReportActionCustomActionEvent actionCustomEventReport) {
        // Get global information
        PublicationIssue currentPublicationIssue = eventData.getCurrentPublicationIssue();
        Page currentPage                         = eventData.getPageByPageUuid(actionCustomEventReport.getPageUuid());

        JSONObject customJSON = actionCustomEventReport.getJSONAction();
        JSONObject properties = new JSONObject();

        Iterator<String> customJSONIterator = customJSON.keys();

        try {
            while (customJSONIterator.hasNext()) {
                String key    = customJSONIterator.next();
                // getString coerces non-string values to text, so {"count": 3} becomes "3" and a
                // nested object becomes its JSON text.
                String value  = customJSON.getString(key);

                properties.put(key, value);
            }

            // Add properties to our event
            properties.put("current_page",      currentPage.getHumanReadablePageNumber());
            properties.put("current_page_uuid", currentPage.getPageUuid());
            properties.put("display_page",      currentPage.getDisplayNumber());
            properties.put("issue_name",        currentPublicationIssue.getIssueName());
            properties.put("issue_uuid",        currentPublicationIssue.getPublicationIssueUuid());
            properties.put("publication_name",  currentPublicationIssue.getPublicationTitle());
            properties.put("publication_uuid",  currentPublicationIssue.getPublicationUuid());

            mixpanel.track("Custom", properties);
        } catch (JSONException e) {
            Log.e(TAG, "JSON Exception thrown: ", e);
        }
    }
}
