/*
 * Report name and seven property keys for a custom report; each string equals the EventKeys
 * constant of the same meaning, so CUSTOM and REPORT_CUSTOM name one report.
 */
package com.melnovex.android.reader.reporting;

public class CustomEventKey {
    public static final String CUSTOM = "Custom";
    public static final String CURRENT_PAGE_UUID = "current_page_uuid";
    public static final String PUBLICATION_UUID = "publication_uuid";
    public static final String ISSUE_UUID = "issue_uuid";
    public static final String PUBLICATION_NAME = "publication_name";
    public static final String ISSUE_NAME = "issue_name";
    public static final String CURRENT_PAGE = "current_page";
    public static final String DISPLAY_PAGE = "display_page";
}
