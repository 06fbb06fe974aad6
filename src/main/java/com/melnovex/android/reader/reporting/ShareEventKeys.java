/*
 * String constants naming the Share event and its properties, from medium, source and URL through
 * the page identifiers to the issue and publication.
 */
package com.melnovex.android.reader.reporting;

/**
 * This class contains the String global keys for the Share event.
 *
 */
public class ShareEventKeys {

	public static final String SHARE = "Share";

	public static final String MEDIUM = "medium";

	/**
	 * Holds the same string as NavigateEventKeys.SOURCE, but it is defined separately for each
	 * event.
	 */
	public static final String SOURCE = "source";

	public static final String URL = "url";

	public static final String CURRENT_PAGE = "current_page";

	public static final String CURRENT_PAGE_UUID = "current_page_uuid";
	
	/**
	 * The display page key sits beside the current page and page UUID keys.
	 */
	public static final String DISPLAY_PAGE = "display_page";
	
	public static final String ISSUE_NAME = "issue_name";

	public static final String ISSUE_UUID = "issue_uuid";
	
	public static final String PUBLICATION_NAME = "publication_name";

	public static final String PUBLICATION_UUID = "publication_uuid";
	
}
