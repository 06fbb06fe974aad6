package com.melnovex.android.reader.reporting.events;

/**
 * Object which holds data which is gained when an Amazon Registration ID is obtained. 
 *
 */
public class ReportAmazonRegestrationIdEvent {

	/**
	 * This is final and set once, so the value cannot change after construction.
	 */
	private final String amazonRegestrationIdEvent;

	public ReportAmazonRegestrationIdEvent(String amazonRegestrationIdEvent) {
		this.amazonRegestrationIdEvent = amazonRegestrationIdEvent;
	}

	public String getAmazonRegestrationIdEvent() {
		return amazonRegestrationIdEvent;
	}
	
}
