package com.melnovex.android.reader.reporting.events;

import org.json.JSONObject;

/**
 * This object is for a custom event which can be driven from within a branded reader. The event will set the value of a custom member
 * within a branded reader entry which means it can later be reported on
 * 
 */
public class MixpanelReportCustomBrandedLibrarySetEvent {

	/**
	 * Stored as the same reference passed in; this class neither copies nor inspects the JSON.
	 */
	private JSONObject customData;
	
	public MixpanelReportCustomBrandedLibrarySetEvent(JSONObject customData) {
		this.customData = customData;
	}
	
	public JSONObject getCustomData() {
		return customData;
	}
	
}
