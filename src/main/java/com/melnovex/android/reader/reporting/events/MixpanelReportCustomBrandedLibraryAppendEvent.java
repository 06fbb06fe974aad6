package com.melnovex.android.reader.reporting.events;

import org.json.JSONObject;

/**
 * This object is for a custom event which can be driven from within a branded reader. The event will append to a list within
 * the Branded Library People Entry.
 * 
 */
public class MixpanelReportCustomBrandedLibraryAppendEvent {

	/**
	 * The JSON is passed through as given; its contents are not checked here.
	 */
	private JSONObject customData;
	
	public MixpanelReportCustomBrandedLibraryAppendEvent(JSONObject customData) {
		this.customData = customData;
	}
	
	public JSONObject getCustomData() {
		return customData;
	}
	
}
