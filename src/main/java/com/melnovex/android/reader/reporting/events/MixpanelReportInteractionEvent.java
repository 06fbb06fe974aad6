/*
 * Enum of interaction types plus package-private fields for issue, publication and page details;
 * the class declares no constructor or accessors, so the fields are reachable only from this
 * package.
 */
package com.melnovex.android.reader.reporting.events;

public class MixpanelReportInteractionEvent {
	
	public enum InteractionEventType {
		enter_fullcreen,
		exit_fullscreen,
		reader_zoom_in,
		reader_zoom_out,
		search,
		enter_contents_list,
		exit_contents_list,
		enter_contents_grid,
		exit_contents_grid,
		enter_share,
		exit_share,
		enter_more,
		exit_more,
		dblclick_zoom_in,
		dblclick_zoom_out,
	}
	
	InteractionEventType type;
	String issueName;
	String issueUuid;
	String publicationName;
	String publicationUuid;
	String currentPage;
	String currentPageUuid;
	String displayPage;
	
	
	
}
