/*
 * Receives append events from an Otto bus and forwards each top-level key of the event's JSON
 * payload to the people wrapper's append call, one property at a time, passing each value as
 * whatever object the JSONObject holds.
 */
package com.melnovex.android.reader.reporting.handlers;

import com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper;
import com.melnovex.android.reader.reporting.events.MixpanelReportCustomBrandedLibraryAppendEvent;
import com.squareup.otto.Subscribe;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandedLibraryCustomMixpanelAppendEventHandler {
    private final MixpanelPeopleLocalStorageWrapper people;

    public BrandedLibraryCustomMixpanelAppendEventHandler(MixpanelPeopleLocalStorageWrapper people) {
        this.people = people;
    }

    @Subscribe
    public void reportBrandedLibraryCustomEvent(MixpanelReportCustomBrandedLibraryAppendEvent mixpanelReportCustomBrandedLibraryEvent) {
        JSONObject appendData = mixpanelReportCustomBrandedLibraryEvent.getCustomData();

        // Only top-level keys are walked; a nested object or array is forwarded whole as a single
        // value.
        Iterator<String> keys = appendData.keys();

        while (keys.hasNext()) {
            String property = keys.next();

            try {
                Object value = appendData.get(property);

                people.append(property, value, true);
            }
            catch (JSONException e) {
                // The catch sits inside the loop, so a failing key only prints its trace and the
                // remaining keys are still appended.
                e.printStackTrace();
            }
        }
    }
}
