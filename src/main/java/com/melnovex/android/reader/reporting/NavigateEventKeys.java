/*
 * String constants naming the Navigate event and the properties reported with it.
 */
package com.melnovex.android.reader.reporting;

/**
 * Holds the String keys for Navigate Events
 *
 */
public class NavigateEventKeys {

	/**
	 * The event name is capitalised with a space, while every property key below is lowercase with
	 * underscores.
	 */
	public static final String NAVIGATE = "Navigate";
	
	public static final String DEPARTURE_PAGE = "departure_page";

	public static final String DEPARTURE_PAGE_UUID = "departure_page_uuid";

	public static final String DESTINATION_PAGE = "destination_page";

	public static final String DESTINATION_PAGE_UUID = "destination_page_uuid";

	public static final String SOURCE = "source";

	public static final String ORIENTATION = "orientation";
	
	/**
	 * Departure and destination each have three keys: a page, a page UUID and a display page.
	 */
	public static final String DEPARTURE_DISPLAY_PAGE = "departure_display_page";

	public static final String DESTINATION_DISPLAY_PAGE = "destination_display_page";	
	
	public static final String DURATION = "duration";
	
	/**
	 * The issue and publication keys use the same strings as the matching keys in
	 * OpenIssueEventKeys and ShareEventKeys.
	 */
	public static final String ISSUE_NAME = "issue_name";

	public static final String ISSUE_UUID = "issue_uuid";
	
	public static final String PUBLICATION_NAME = "publication_name";

	public static final String PUBLICATION_UUID = "publication_uuid";
	
}
