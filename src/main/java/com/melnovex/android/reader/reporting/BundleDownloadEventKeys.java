/*
 * Report name and property keys for a bundle download report; every string equals its EventKeys
 * counterpart, e.g. BUNDLE_DOWNLOAD equals REPORT_BUNDLE_DOWNLOAD.
 */
package com.melnovex.android.reader.reporting;

public class BundleDownloadEventKeys {
    public static final String BUNDLE_DOWNLOAD = "Bundle Download";
    public static final String PUBLICATION_UUID = "publication_uuid";
    public static final String PUBLICATION_NAME = "publication_name";
    public static final String ISSUE_UUID = "issue_uuid";
    public static final String ISSUE_NAME = "issue_name";
}
