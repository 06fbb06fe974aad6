/*
 * Shared reporting state that Otto fills from bus events. Open-app and open-issue events record
 * the app and page start times and the current issue. The methods for the open-app event set and
 * clear a flag, so the open event is reported once per session. Times come from
 * SystemClock.elapsedRealtime, so durations are differences between readings and do not change
 * when the wall clock is reset. The @Subscribe methods run only while the instance is registered
 * on the bus.
 */
package com.melnovex.android.reader.reporting;

import android.os.SystemClock;
import android.util.Log;

import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.reporting.events.MixpanelReportOpenAppEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportOpenIssueEvent;
import com.squareup.otto.Subscribe;

public class GlobalEventData {
    private static final String TAG = GlobalEventData.class.getName();
    private boolean openAppEventReported;
    private PublicationIssue currentPublicationIssue;
    private long pageOpenTime;
    private long appOpenTime;

    public GlobalEventData() {
        openAppEventReported = false;
    }

    @Subscribe
    public void storeAppOpenTime(MixpanelReportOpenAppEvent e) {
        // Also set by reportOpenAppEvent, so the later of the two calls defines the session start.
        appOpenTime = SystemClock.elapsedRealtime();
    }

    @Subscribe
    public void storeOpenIssueEventValues(MixpanelReportOpenIssueEvent e) {
        currentPublicationIssue = e.getPublicationIssue();
        // Restarts page timing whenever an issue opens.
        pageOpenTime = SystemClock.elapsedRealtime();
    }

    /**
     * Requires a prior open-issue event, because currentPublicationIssue is set only there and is
     * null before it.
     */
    public Page getPageByPageUuid(String uuid) {
        return currentPublicationIssue.getPageByUuid(uuid);
    }

    /**
     * Lets callers restart page timing without an open-issue event; the value must come from
     * elapsedRealtime to compare with the others.
     */
    public void setPageOpenTime(long pageOpenTime) {
        this.pageOpenTime = pageOpenTime;
    }

    public long getAppOpenTime() {
        return appOpenTime;
    }

    public long getPageOpenTime() {
        return pageOpenTime;
    }

    public boolean hasReportedOpenAppEvent() {
        Log.i(TAG, "MIXPANEL: hasReportedOpenAppEvent: " + openAppEventReported);
        return openAppEventReported;
    }

    /**
     * Pairs with reportCloseAppEvent: after a close, hasReportedOpenAppEvent returns false again,
     * so the next open is reported.
     */
    public void reportOpenAppEvent() {
        this.openAppEventReported = true;
        this.appOpenTime = SystemClock.elapsedRealtime();
    }

    public void reportCloseAppEvent() {
        Log.i(TAG, "MIXPANEL: Report close app event");
        this.openAppEventReported = false;
    }

    public PublicationIssue getCurrentPublicationIssue() {
        return currentPublicationIssue;
    }
}
