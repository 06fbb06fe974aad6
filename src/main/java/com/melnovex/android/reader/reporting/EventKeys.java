/*
 * Central list of report names and property key strings used when reporting analytics events. The
 * per-report key classes repeat subsets of these exact strings, so a property written through
 * either class lands under the same key. Values are compared as plain strings, so changing one
 * here without the matching per-report constant splits a property into two keys.
 */
package com.melnovex.android.reader.reporting;

public class EventKeys {

    // report names
    public static final String REPORT_OPEN_APP = "Open App";
    /**
     * Same string as CloseAppEventKeys.CLOSE_APP.
     */
    public static final String REPORT_CLOSE_APP = "Close App";
    public static final String REPORT_OPEN_ISSUE = "Open Issue";
    public static final String REPORT_NAVIGATE = "Navigate";
    public static final String REPORT_MEDIA = "Media";
    public static final String REPORT_BUNDLE_DOWNLOAD = "Bundle Download";
    public static final String REPORT_EXTERNAL_LINK = "External Link";
    public static final String REPORT_SHARE = "Share";
    public static final String REPORT_CUSTOM = "Custom";

    // UUIDs
    public static final String PUBLICATION_UUID = "publication_uuid";
    /**
     * The UUID keys identify records by id, while the names in the records group below carry
     * human-readable values.
     */
    public static final String ISSUE_UUID = "issue_uuid";
    public static final String CURRENT_PAGE_UUID = "current_page_uuid";
    /**
     * Departure and destination keys come in matching pairs for page UUID, page and display page.
     */
    public static final String DEPARTURE_PAGE_UUID = "departure_page_uuid";
    public static final String DESTINATION_PAGE_UUID = "destination_page_uuid";

    // records
    public static final String PUBLICATION_NAME = "publication_name";
    public static final String ISSUE_NAME = "issue_name";
    public static final String CURRENT_PAGE = "current_page";
    public static final String DEPARTURE_PAGE = "departure_page";
    public static final String DESTINATION_PAGE = "destination_page";
    public static final String PERCENTAGE_COMPLETE = "percentage_complete";
    public static final String MEDIUM = "medium";
    public static final String SUBJECT = "subject";
    public static final String URL = "url";
    public static final String DEPARTURE_DISPLAY_PAGE = "departure_display_page";
    public static final String DESTINATION_DISPLAY_PAGE = "destination_display_page";
    public static final String DISPLAY_PAGE = "display_page"; // use departure or destination constant
    public static final String MEDIA_FILE = "media_file";
    public static final String MEDIA_LENGTH = "media_length";
    public static final String CURRENT_TIME = "current_time";
    /**
     * Same key string as CloseAppEventKeys.DURATION, so both refer to one property.
     */
    public static final String DURATION = "duration";
    public static final String SOURCE = "source";
    public static final String OPENED = "opened";
    public static final String TYPE = "type";
    public static final String ORIENTATION = "orientation";
}
