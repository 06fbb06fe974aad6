/*
 * Base event holding the UUID of the page an action happened on, extended by the custom, external
 * link and media action events.
 */
package com.melnovex.android.reader.reporting.events;

public class MixpanelReportPageActionEvent {

	private String pageUuid;

	public MixpanelReportPageActionEvent(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	public String getPageUuid() {
		return pageUuid;
	}
}
