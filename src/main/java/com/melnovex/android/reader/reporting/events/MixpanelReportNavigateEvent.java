/*
 * Bus event recording a page change with the departure and destination page UUIDs, what triggered
 * it, the device orientation and a double page flag.
 */
package com.melnovex.android.reader.reporting.events;

/**
 * This class represents a Navigate Event, these events capture information about when a page has changed.
 *
 * For more details see the {@link com.melnovex.android.reader.reporting.handlers.NavigateEventHandler} class.
 *
 */
public class MixpanelReportNavigateEvent {

	
	/**
	 * Lists each trigger a navigation can report, including ones that are not page turns, such as
	 * orientation_change and close_app.
	 */
	public enum Source {
		page,
		contents_grid,
		contents_list,
		content_scroller,
		nav_top,
		keyboard,
		nav_side,
		swipe,
		search,
		browser_close,
		bookmark,
		orientation_change,
		close_app,
	}
	
	/**
	 * Unlike Source, these constant names are capitalised, so toString returns Landscape or
	 * Portrait.
	 */
	public enum Orientation {
		Landscape,
		Portrait,
	}
	
	
	private String destinationPageUuid;
	private String departurePageUuid;
	private Source source;
	private Orientation orientation;
	
	private boolean doublePageNavigateEvent;
	
	/**
	 * The parameters put departure before destination while the fields are assigned the other way
	 * round, so callers must pass the departure UUID first.
	 */
	public MixpanelReportNavigateEvent(String departurePageUuid, String destinationPageUuid, Source source, Orientation orientation, boolean doublePageNavigateEvent) {
		this.destinationPageUuid = destinationPageUuid;
		this.departurePageUuid = departurePageUuid;
		this.source = source;
		this.orientation = orientation;
		this.doublePageNavigateEvent = doublePageNavigateEvent;
	}
	
	public String getDestinationPageUuid() {
		return destinationPageUuid;
	}
	
	public String getDeparturePageUuid() {
		return departurePageUuid;
	}
	
	public boolean isDoublePageNavigateEvent() {
		return doublePageNavigateEvent;
	}
	
	public Orientation getOrientation() {
		return orientation;
	}
	
	public Source getSource() {
		return source;
	}
	
}
