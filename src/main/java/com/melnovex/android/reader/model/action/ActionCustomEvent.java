/*
 * When executed, parses the stored "custom_json" text and posts a report event built from it and
 * the page id on the event bus. The bus is field-injected through CoreApplication.inject at each
 * execution, so it is still null on a newly built or unparcelled instance until onActionExecute
 * runs.
 */
package com.melnovex.android.reader.model.action;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.reporting.events.MixpanelReportActionCustomActionEvent;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionCustomEvent extends ActionBase {

    private static final String TAG = ActionCustomEvent.class.getName();

    @Inject Bus bus;

    private String customEventJson;

    ActionCustomEvent(JSONObject jsonAction, String pageUuid) throws JSONException, FeatureNotSupportedException {
        super(jsonAction, pageUuid);
        // getString throws JSONException when "custom_json" is missing. The value is kept as raw
        // text and parsed only at execution time, so malformed JSON surfaces then, not here.
        customEventJson = jsonAction.getString("custom_json");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected void onActionExecute(PageElement pageElement, Context context) {

        ((CoreApplication)context.getApplicationContext()).inject(this);

        // If the stored text is not valid JSON, the trace is printed and actionFinished is still
        // called, so the finish listener gets its callback.
        try {
            JSONObject customJson = new JSONObject(customEventJson);
            // The report event is posted before actionFinished, so the finish listener runs after
            // the post call returns.
            bus.post(new MixpanelReportActionCustomActionEvent(customJson, getPageUuid()));
            actionFinished();

        } catch (JSONException e) {
            e.printStackTrace();
            actionFinished();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Appended after the base fields, matching the read order in the Parcel constructor. The
        // bus is not written.
        parcel.writeString(customEventJson);
    }
    public static final Parcelable.Creator<ActionCustomEvent> CREATOR = new Parcelable.Creator<ActionCustomEvent>(){
        public ActionCustomEvent createFromParcel(Parcel in) {
            return new ActionCustomEvent(in);
        }

        public ActionCustomEvent[] newArray(int size) {
            return new ActionCustomEvent[size];
        }
    };

    private ActionCustomEvent(Parcel in) {
        super(in);
        this.customEventJson = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj instanceof ActionCustomEvent) {
            ActionCustomEvent actionCustomEvent = (ActionCustomEvent) obj;
            if(customEventJson.equals(actionCustomEvent.getCustomEventJson())) {
                return true;
            }
        }
        return false;
    }

    public String getCustomEventJson() {
        return customEventJson;
    }
}
