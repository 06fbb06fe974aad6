/*
 * Lists the supported action kinds, parsed case-insensitively from a name. Null or unknown names
 * raise FeatureNotSupportedException rather than returning a default. Values cross a Parcel as
 * their ordinal, so reordering the constants changes what previously written parcels decode to.
 */
package com.melnovex.android.reader.model.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;

public enum ActionType implements Parcelable {
    ANIMATE, LOAD, PLAY, SHOW, HIDE, OPEN_URL, OPEN_MAIL, GOTO_PAGE, CUSTOM_EVENT, SCROLL_TO;

    public static ActionType fromString(final String actionName) throws FeatureNotSupportedException {
        if (actionName != null) {
            for (final ActionType actionType : ActionType.values()) {
                // The match ignores case, so "scroll_to" and "SCROLL_TO" both give SCROLL_TO.
                // Underscores must still match.
                if (actionName.equalsIgnoreCase(actionType.name())) {
                    return actionType;
                }
            }
        }
        throw new FeatureNotSupportedException("Action Type not supported: " + actionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<ActionType> CREATOR = new Parcelable.Creator<ActionType>() {
        @Override
        public ActionType createFromParcel(final Parcel source) {
            ActionType value;
            // The index read back is the ordinal written by writeToParcel; for example, 9 maps to
            // SCROLL_TO.
            value = ActionType.values()[source.readInt()];
            return value;
        }

        @Override
        public ActionType[] newArray(final int size) {
            return new ActionType[size];
        }
    };
}
