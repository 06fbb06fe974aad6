/*
 * String constants naming the Open Issue event and its issue and publication properties, whose
 * values match the like-named keys in the navigate and share key classes.
 */
package com.melnovex.android.reader.reporting;

/**
 * Holds the String keys for Open Issue Events
 *
 */
public class OpenIssueEventKeys {

	public static final String OPEN_ISSUE = "Open Issue";

	public static final String ISSUE_NAME = "issue_name";

	public static final String ISSUE_UUID = "issue_uuid";
	
	public static final String PUBLICATION_NAME = "publication_name";

	public static final String PUBLICATION_UUID = "publication_uuid";
	
}
