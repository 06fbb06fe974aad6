package com.melnovex.android.reader.reporting;

/**
 * Keys for the "Close App" report. The strings match EventKeys.REPORT_CLOSE_APP and
 * EventKeys.DURATION.
 */
public class CloseAppEventKeys {
    public static final String CLOSE_APP = "Close App";
    public static final String DURATION = "duration"; // duration of current session before an app goes to the background
}
