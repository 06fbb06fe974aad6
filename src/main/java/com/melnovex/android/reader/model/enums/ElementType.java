/*
 * Lists the page element kinds, parsed case-insensitively from a type name. Null or unknown names
 * raise FeatureNotSupportedException. Values cross a Parcel as their ordinal, so the constant
 * order must stay fixed for parcels to decode correctly.
 */
package com.melnovex.android.reader.model.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;

public enum ElementType implements Parcelable {
    region, image, video, audio, twitter, scrollable, progress, download, html;

    public static ElementType fromString(final String typeName) throws FeatureNotSupportedException {
        if (typeName != null) {
            for (final ElementType elementType : ElementType.values()) {
                // Matching ignores case, so "Scrollable" resolves to scrollable. The first match
                // returns immediately.
                if (typeName.equalsIgnoreCase(elementType.name())) {
                    return elementType;
                }
            }
        }
        throw new FeatureNotSupportedException("Element type not supported: " + typeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<ElementType> CREATOR = new Parcelable.Creator<ElementType>() {
        @Override
        public ElementType createFromParcel(final Parcel source) {
            ElementType value;
            // The index read back is the ordinal written by writeToParcel; for example, 5 maps to
            // scrollable.
            value = ElementType.values()[source.readInt()];
            return value;
        }

        @Override
        public ElementType[] newArray(final int size) {
            return new ElementType[size];
        }
    };
}
