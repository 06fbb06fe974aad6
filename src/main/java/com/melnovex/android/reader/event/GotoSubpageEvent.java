/*
 * Carries the subpage to show together with the orientation and source values of the navigate
 * report type, so a receiver gets the target page and the values for a navigation report in one
 * object.
 */
package com.melnovex.android.reader.event;

import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.reporting.events.MixpanelReportNavigateEvent;

/**
 * Signals that a subpage within a grouped page should be shown.
 */

public class GotoSubpageEvent {

    private Page subPage;
    private MixpanelReportNavigateEvent.Orientation orientation;
    private MixpanelReportNavigateEvent.Source source;

    /**
     * Fields are set only here and there are no setters, so the event is read-only after
     * construction.
     */
    public GotoSubpageEvent(Page subPage, MixpanelReportNavigateEvent.Orientation orientation, MixpanelReportNavigateEvent.Source source) {
        this.subPage = subPage;
        this.orientation = orientation;
        this.source = source;
    }

    public Page getSubPage() {
        return subPage;
    }

    public MixpanelReportNavigateEvent.Source getSource() {
        return source;
    }
    public MixpanelReportNavigateEvent.Orientation getOrientation() {
        return orientation;
    }
}
