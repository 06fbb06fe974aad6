/*
 * Receives increment events from an Otto bus and, for each top-level key in the event's JSON
 * payload, sends that key and its numeric value to the people wrapper's increment call.
 */
package com.melnovex.android.reader.reporting.handlers;

import com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper;
import com.melnovex.android.reader.reporting.events.MixpanelReportCustomBrandedLibraryIncrementEvent;
import com.squareup.otto.Subscribe;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandedLibraryCustomMixpanelIncrementEventHandler {
    private final MixpanelPeopleLocalStorageWrapper people;

    public BrandedLibraryCustomMixpanelIncrementEventHandler(MixpanelPeopleLocalStorageWrapper people) {
        this.people = people;
    }

    @Subscribe
    public void reportBrandedLibraryCustomEvent(MixpanelReportCustomBrandedLibraryIncrementEvent mixpanelReportCustomBrandedLibraryEvent) {
        JSONObject incrementData = mixpanelReportCustomBrandedLibraryEvent.getCustomData();
        Iterator<String> keys    = incrementData.keys();

        while (keys.hasNext()) {
            String property = keys.next();

            try {
                // getDouble accepts numbers and numeric strings: {"books": "2"} yields 2.0, while
                // a value such as "two" throws JSONException.
                double incrementValue = incrementData.getDouble(property);

                people.increment(property, incrementValue, true);
            }
            catch (JSONException e) {
                // Because the catch is inside the loop, a non-numeric key is printed and skipped
                // while the other keys are still incremented.
                e.printStackTrace();
            }
        }
    }
}
