package com.melnovex.android.reader.reporting.events;

import org.json.JSONObject;

/**
 * This object is for a custom event which can be driven from within a branded reader. The event will add the single increment onto a
 * custom event within the Branded Library People Entry which later can be used to report against.
 *
 */
public class MixpanelReportCustomBrandedLibraryIncrementEvent {

	/**
	 * The JSON is held as given with no validation. The constructor accepts null, and
	 * getCustomData returns it unchanged.
	 */
	private JSONObject customData;
	
	public MixpanelReportCustomBrandedLibraryIncrementEvent(JSONObject customData) {
		this.customData = customData;
	}
	
	public JSONObject getCustomData() {
		return customData;
	}
	
}
