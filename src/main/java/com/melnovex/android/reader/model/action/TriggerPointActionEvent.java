/*
 * Describes a trigger-point action event that fires at a position along one axis, moving in a
 * given direction. The JSON constructor takes the position from "x" if present, otherwise from
 * "y", and the direction from "direction". Any JSONException becomes a
 * FeatureNotSupportedException. Parcelling writes direction, axis and value, in that order.
 */
package com.melnovex.android.reader.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.model.enums.ActionEventType;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerPointActionEvent extends ActionEvent {

    private int triggerValue;
    private TriggerAxis triggerAxis;
    private TriggerPointDirection direction;

    public TriggerPointActionEvent(final JSONObject actionEvent) throws FeatureNotSupportedException {
        super(actionEvent, ActionEventType.triggerpoint);
        try {
            // "x" is checked first, so it wins when both keys exist. With neither key,
            // triggerValue stays 0 and triggerAxis stays null.
            if (actionEvent.has("x")) {
                triggerValue = actionEvent.getInt("x");
                triggerAxis = TriggerAxis.x;
            } else if (actionEvent.has("y")) {
                triggerValue = actionEvent.getInt("y");
                triggerAxis = TriggerAxis.y;
            }
            // valueOf is case-sensitive, so the value must be exactly FORWARD, BACKWARD or BOTH.
            direction = TriggerPointDirection.valueOf(actionEvent.getString("direction"));
        } catch (JSONException e) {
            throw new FeatureNotSupportedException("TriggerPointActionEvent not supported " + actionEvent);
        }
    }

    public int getTriggerValue() {
        return triggerValue;
    }

    public TriggerAxis getTriggerAxis() {
        return triggerAxis;
    }

    public TriggerPointDirection getDirection() {
        return direction;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // This order must match the reads in the Parcel constructor: direction, then axis, then
        // value.
        dest.writeValue(direction);
        dest.writeValue(triggerAxis);
        dest.writeInt(triggerValue);
    }

    private TriggerPointActionEvent(final Parcel in) {
        super(in);
        direction = (TriggerPointDirection) in.readValue(null);
        triggerAxis = (TriggerAxis) in.readValue(null);
        triggerValue = in.readInt();
    }

    public static final Parcelable.Creator<TriggerPointActionEvent> CREATOR = new Parcelable.Creator<TriggerPointActionEvent>() {
        @Override
        public TriggerPointActionEvent createFromParcel(final Parcel source) {
            return new TriggerPointActionEvent(source);
        }

        @Override
        public TriggerPointActionEvent[] newArray(final int size) {
            return new TriggerPointActionEvent[size];
        }
    };

    public enum TriggerAxis {
        x, y
    }

    public enum TriggerPointDirection {
        FORWARD, BACKWARD, BOTH
    }
}
