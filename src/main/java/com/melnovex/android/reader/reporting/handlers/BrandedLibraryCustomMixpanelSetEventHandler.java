/*
 * Receives set events from an Otto bus and passes the event's whole JSON payload to the people
 * wrapper's set call in one step, unlike the append and increment handlers, which walk the keys
 * one by one.
 */
package com.melnovex.android.reader.reporting.handlers;

import com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper;
import com.melnovex.android.reader.reporting.events.MixpanelReportCustomBrandedLibrarySetEvent;
import com.squareup.otto.Subscribe;

public class BrandedLibraryCustomMixpanelSetEventHandler {
    private MixpanelPeopleLocalStorageWrapper people;

    public BrandedLibraryCustomMixpanelSetEventHandler(MixpanelPeopleLocalStorageWrapper people) {
        this.people = people;
    }

    @Subscribe
    public void reportBrandedLibraryCustomEvent(MixpanelReportCustomBrandedLibrarySetEvent  mixpanelReportCustomBrandedLibraryEvent) {
        people.set(mixpanelReportCustomBrandedLibraryEvent.getCustomData(), true);
    }
}
