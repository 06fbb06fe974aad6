/*
 * Bus event for a share, carrying the medium, whether it came from the reader or a page, the URL
 * and the page UUID.
 */
package com.melnovex.android.reader.reporting.events;

public class MixpanelReportShareEvent {
	
	public enum Source {
		reader,
		page,
	}
	
	private String medium;
	private Source source;
	private String url;
	private String pageUuid;
	
	public MixpanelReportShareEvent(String medium, Source source, String url, String pageUuid) {
		this.medium = medium;
		this.source = source;
		this.url = url;
		this.pageUuid = pageUuid;
	}
	
	public String getMedium() {return medium;}
	/**
	 * Returns the enum constant's name as text, and throws if the event was built with a null
	 * source.
	 */
	public String getSource() {return source.toString();}
	public String getUrl() {return url;}
	public String getPageUuid() {return pageUuid;}
	
}
