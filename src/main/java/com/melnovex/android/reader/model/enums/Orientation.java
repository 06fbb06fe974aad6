/*
 * Lists the orientations an issue may be read in, parses them from text, and carries them through
 * a Parcel as their ordinal, which the Creator turns back into the same constant.
 */
package com.melnovex.android.reader.model.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;

/**
 * The device orientations an issue may be read in.
 */
public enum Orientation implements Parcelable {
    /**
     * Only the ordinal goes into a Parcel, so reordering these constants changes what a written
     * value reads back as.
     */
    PORTRAIT_ONLY, LANDSCAPE_ONLY, LANDSCAPE_PORTRAIT;

    /**
     * Case-insensitive match on constant names. Null or unknown names throw.
     */
    public static Orientation fromString(final String orientationName) throws FeatureNotSupportedException {
        if (orientationName != null) {
            for (final Orientation value : Orientation.values()) {
                // For example, "landscape_only" matches LANDSCAPE_ONLY, while "landscape" matches
                // nothing and ends in the throw.
                if (orientationName.equalsIgnoreCase(value.name())) {
                    return value;
                }
            }
        }
        throw new FeatureNotSupportedException("Orientation not supported: " + orientationName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<Orientation> CREATOR = new Parcelable.Creator<Orientation>() {
        @Override
        public Orientation createFromParcel(final Parcel source) {
            // An int outside 0..2 throws ArrayIndexOutOfBoundsException.
            return Orientation.values()[source.readInt()];
        }

        @Override
        public Orientation[] newArray(final int size) {
            return new Orientation[size];
        }
    };
}
