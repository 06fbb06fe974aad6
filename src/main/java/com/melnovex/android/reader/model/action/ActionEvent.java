package com.melnovex.android.reader.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.model.enums.ActionEventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Something that sets off an action: a click, swipe, trigger point, page load or a finished
 * action. It names the action to run (an "id" in an element's "action_data") and the element to
 * run it on. Posted on the bus, it reaches PageFragment.queueAction.
 */
public class ActionEvent implements Parcelable {

    private final ActionEventType type;
    private final String actionDataUuid;
    private final String elementUuid;

    /**
     * "action_data_id" and "element_id" are required; the type comes from the caller, which reads
     * it from "eventType".
     */
    public ActionEvent(JSONObject actionEvent, ActionEventType type) throws FeatureNotSupportedException {
        this.type = type;
        try {
            this.actionDataUuid = actionEvent.getString("action_data_id");
            this.elementUuid = actionEvent.getString("element_id");
        } catch (JSONException e) {
            throw new FeatureNotSupportedException("ActionEvent not supported " + actionEvent);
        }
    }

    public ActionEventType getType() {
        return type;
    }

    public String getActionDataUuid() {
        return actionDataUuid;
    }

    public String getElementUuid() {
        return elementUuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write their own fields after these. The Parcel constructor reads them back in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(actionDataUuid);
        dest.writeString(elementUuid);
    }

    protected ActionEvent(Parcel in) {
        type = ActionEventType.values()[in.readInt()];
        actionDataUuid = in.readString();
        elementUuid = in.readString();
    }

    public static final Parcelable.Creator<ActionEvent> CREATOR = new Parcelable.Creator<ActionEvent>() {
        @Override
        public ActionEvent createFromParcel(Parcel source) {
            return new ActionEvent(source);
        }

        @Override
        public ActionEvent[] newArray(int size) {
            return new ActionEvent[size];
        }
    };

    /**
     * Equal when type, action and element match, so Element and Page compare their event arrays
     * by value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ActionEvent)) {
            return false;
        } else {
            ActionEvent actionEvent = (ActionEvent) o;
            return type == actionEvent.getType()
                    && actionDataUuid.equals(actionEvent.getActionDataUuid())
                    && elementUuid.equals(actionEvent.getElementUuid());
        }
    }
}
