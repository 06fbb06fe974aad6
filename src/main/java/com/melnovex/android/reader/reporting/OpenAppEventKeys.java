package com.melnovex.android.reader.reporting;

/**
 * Holds the String keys for Open App Events
 *
 */
public class OpenAppEventKeys {

	/**
	 * Only the event name is defined; no property keys belong to this event.
	 */
	public static final String OPEN_APP = "Open App";

}
