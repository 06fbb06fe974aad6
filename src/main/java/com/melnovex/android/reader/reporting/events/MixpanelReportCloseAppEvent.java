package com.melnovex.android.reader.reporting.events;

/**
 * This class represents the close app event, see the
 * {@link com.melnovex.android.reader.reporting.handlers.CloseAppEventHandler} class for details
 * on the implementation of reporting of this event.
 *
 * This class has currently been left empty as all the reported values are taken from the global
 * object.
 *
 */
public class MixpanelReportCloseAppEvent {

}
