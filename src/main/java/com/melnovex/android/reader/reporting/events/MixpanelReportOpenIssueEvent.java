package com.melnovex.android.reader.reporting.events;

import com.melnovex.android.reader.model.PublicationIssue;

/**
 * This object is for when a user opens an issue, this object is then picked up by the handler
 * and reports to Mixpanel. The orientation and an instance of the publication issue are submitted.
 *
 */
public class MixpanelReportOpenIssueEvent {

	private PublicationIssue publicationIssue;
	/**
	 * This is a plain int, not the Orientation enum used by navigate events, and this class does
	 * not interpret the value.
	 */
	private int orientation;

	public MixpanelReportOpenIssueEvent(PublicationIssue publicationIssue, int orientation) {
		this.publicationIssue = publicationIssue;
		this.orientation = orientation;
	}

	public PublicationIssue getPublicationIssue() {
		return publicationIssue;
	}

	public int getOrientation() {
		return orientation;
	}

}
