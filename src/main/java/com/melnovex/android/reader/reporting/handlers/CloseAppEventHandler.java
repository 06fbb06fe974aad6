/*
 * Handles close-app events from an Otto bus. It tells the shared GlobalEventData the app closed,
 * then tracks a "Close App" event whose duration is the whole seconds since the open time
 * GlobalEventData holds.
 */
package com.melnovex.android.reader.reporting.handlers;

import android.os.SystemClock;
import android.util.Log;

import com.melnovex.android.reader.reporting.GlobalEventData;
import com.melnovex.android.reader.reporting.events.MixpanelReportCloseAppEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseAppEventHandler {
    /**
     * Class name for logging
     */
    private static final String TAG = CloseAppEventHandler.class.getName();

    private MixpanelAPI mixpanel;
    private GlobalEventData eventData;

    public CloseAppEventHandler(MixpanelAPI mixpanel, GlobalEventData eventData) {
        this.mixpanel = mixpanel;
        this.eventData = eventData;
    }

    @Subscribe
    public void reportCloseApp(MixpanelReportCloseAppEvent closeAppEventReport) {
        Log.i(TAG, "MIXPANEL: reportCloseApp hash - " + hashCode());
        eventData.reportCloseAppEvent();

        JSONObject properties = new JSONObject();

        // Get the amount of time the app was open.
        long duration = (SystemClock.elapsedRealtime() - eventData.getAppOpenTime()) / 1000;

        try {
            // Integer division truncates, so 125,900 ms since opening gives 125 seconds. For the
            // difference to be meaningful, the stored open time must also be an elapsedRealtime
            // reading, a clock that counts from boot and is not affected by wall-clock changes.
            properties.put("duration", duration);
            mixpanel.track("Close App", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
