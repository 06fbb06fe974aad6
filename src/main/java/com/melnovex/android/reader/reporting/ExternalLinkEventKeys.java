/*
 * Report name and eleven property keys for an external link report; each string equals its
 * EventKeys counterpart, e.g. EXTERNAL_LINK equals REPORT_EXTERNAL_LINK.
 */
package com.melnovex.android.reader.reporting;

public class ExternalLinkEventKeys {
    public static final String EXTERNAL_LINK = "External Link";
    public static final String PUBLICATION_UUID = "publication_uuid";
    public static final String ISSUE_UUID = "issue_uuid";
    public static final String PUBLICATION_NAME = "publication_name";
    public static final String ISSUE_NAME = "issue_name";
    public static final String DISPLAY_PAGE = "display_page";
    public static final String CURRENT_PAGE = "current_page";
    public static final String CURRENT_PAGE_UUID = "current_page_uuid";
    public static final String URL = "url";
    public static final String SUBJECT = "subject";
    public static final String OPENED = "opened";
    public static final String TYPE = "type";
}
