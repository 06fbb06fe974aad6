/*
 * Page action event describing an email or URL link, its subject and whether it was opened.
 */
package com.melnovex.android.reader.reporting.events;

public class MixpanelReportExternalLinkActionEvent extends MixpanelReportPageActionEvent {
	
	public enum Source {
		email,
		url,
	}
	
	private Source source;
	private String link;
	private String subject;
	/**
	 * Boxed, but the constructor always assigns it from a primitive, so getOpened can never unbox
	 * a null.
	 */
	private Boolean opened;
	
	/**
	 * Returns the enum constant's name, email or url, and throws if the source is null.
	 */
	public String getSource() { return source.toString(); }
	public String getLink() { return link; }
	public String getSubject() { return subject; }
	public boolean getOpened() { return opened; }
	
	public MixpanelReportExternalLinkActionEvent(Source source, String link, String subject, boolean opened, String pageUuid) {
		super(pageUuid);
		this.source = source;
		this.link = link;
		this.subject = subject;
		this.opened = opened;
	}
	
}
