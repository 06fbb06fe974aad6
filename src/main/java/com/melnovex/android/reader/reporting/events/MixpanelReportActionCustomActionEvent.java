/*
 * Bus event pairing a JSON action object with the page it came from, with the page UUID held by
 * the parent class.
 */
package com.melnovex.android.reader.reporting.events;

import org.json.JSONObject;

public class MixpanelReportActionCustomActionEvent extends MixpanelReportPageActionEvent {

	private JSONObject jsonAction;
	
	public MixpanelReportActionCustomActionEvent(JSONObject jsonAction, String pageUuid) {
		super(pageUuid);
		this.jsonAction = jsonAction;
	}

	public JSONObject getJSONAction() {
		return jsonAction;
	}

}
