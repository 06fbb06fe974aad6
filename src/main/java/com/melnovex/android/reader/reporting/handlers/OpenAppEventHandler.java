/*
 * Handles open-app events from an Otto bus. It tracks an "Open App" event with no properties, but
 * only while GlobalEventData reports that no open-app event has been recorded yet.
 */
package com.melnovex.android.reader.reporting.handlers;

import android.util.Log;

import com.melnovex.android.reader.reporting.GlobalEventData;
import com.melnovex.android.reader.reporting.events.MixpanelReportOpenAppEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

public class OpenAppEventHandler {
    /**
     * Class name for logging
     */
    private static final String TAG = OpenAppEventHandler.class.getName();

    private MixpanelAPI mixpanel;
    private GlobalEventData globalEventData;

    public OpenAppEventHandler(MixpanelAPI mixpanel, GlobalEventData globalEventData) {
        this.mixpanel = mixpanel;
        this.globalEventData = globalEventData;
    }

    @Subscribe
    public void reportOpenApp(MixpanelReportOpenAppEvent openAppEventReport) {
        Log.i(TAG, "MIXPANEL: reportOpenApp hash - " + hashCode());

        if (!globalEventData.hasReportedOpenAppEvent()) {
            Log.i(TAG, "MIXPANEL: reportOpenApp reported  - " + hashCode());

            // The flag is set before tracking, so a repeat open-app event reaching any handler
            // that shares this GlobalEventData is logged but not tracked again.
            globalEventData.reportOpenAppEvent();
            mixpanel.track("Open App", null);
        }
    }
}
