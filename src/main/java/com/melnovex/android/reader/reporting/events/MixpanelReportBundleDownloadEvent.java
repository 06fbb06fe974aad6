/*
 * Bus event that copies the titles and UUIDs out of a PublicationIssueId when it is built, and
 * hands the UUIDs back as strings.
 */
package com.melnovex.android.reader.reporting.events;

import com.melnovex.android.reader.view.library.PublicationIssueId;

import java.util.UUID;

/**
 * Event is used when a bundle has been downloaded.
 *
 */
public class MixpanelReportBundleDownloadEvent {

	private String issueTitle;
	private UUID publicationIssueUuid;
	private String publicationTitle;
	private UUID publicationUuid;
	
	/**
	 * Each value is copied at construction, so later reassignment inside the id object does not
	 * reach the event; a null id throws here.
	 */
	public MixpanelReportBundleDownloadEvent(PublicationIssueId publicationIssueId) {
		issueTitle = publicationIssueId.getIssueTitle();
		publicationIssueUuid = publicationIssueId.getPublicationIssueUuid();
		publicationTitle = publicationIssueId.getPublicationTitle();
		publicationUuid = publicationIssueId.getPublicationUuid();
	}
	
	public String getIssueTitle() {
		return issueTitle;
	}
	/**
	 * Calls toString on the stored UUID, so a null UUID throws when the value is read rather than
	 * when the event is built.
	 */
	public String getPublicationIssueUuid() {
		return publicationIssueUuid.toString();
	}
	public String getPublicationTitle() {
		return publicationTitle;
	}
	public String getPublicationUuid() {
		return publicationUuid.toString();
	}
	
}
