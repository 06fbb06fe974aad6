package com.melnovex.android.reader.reporting.events;

/**
 * This object is for when a user opens an app, this object is then picked up by the handler
 * and reports to Mixpanel.
 *
 * This class has currently been left empty as it carries no values of its own.
 *
 */
public class MixpanelReportOpenAppEvent {

}
