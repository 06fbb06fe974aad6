/*
 * Report name and thirteen property keys for a media report; each string equals its EventKeys
 * counterpart, so MEDIA and REPORT_MEDIA name one report.
 */
package com.melnovex.android.reader.reporting;

public class MediaEventKeys {
    public static final String MEDIA = "Media";
    public static final String PUBLICATION_UUID = "publication_uuid";
    public static final String ISSUE_UUID = "issue_uuid";
    public static final String PUBLICATION_NAME = "publication_name";
    public static final String ISSUE_NAME = "issue_name";
    public static final String DISPLAY_PAGE = "display_page";
    public static final String CURRENT_PAGE = "current_page";
    public static final String CURRENT_PAGE_UUID = "current_page_uuid";
    public static final String PERCENTAGE_COMPLETE = "percentage_complete";
    public static final String MEDIA_FILE = "media_file";
    public static final String MEDIA_LENGTH = "media_length";
    public static final String CURRENT_TIME = "current_time";
    public static final String SOURCE = "source";
    public static final String TYPE = "type";
}
