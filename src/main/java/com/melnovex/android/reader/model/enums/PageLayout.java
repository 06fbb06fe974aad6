package com.melnovex.android.reader.model.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;

/**
 * How an issue's pages are laid out in the pager: one page, two side by side (every page, or all
 * but the first), or single pages with separate portrait and landscape versions.
 */
public enum PageLayout implements Parcelable {
    SINGLE_PAGE, DOUBLE_PAGE_ALL, DOUBLE_PAGE_SINGLE_FIRST, SINGLE_PAGE_ALTERNATES;

    /**
     * Case-insensitive match on constant names. Null or unknown names throw.
     */
    public static PageLayout fromString(final String pagesLayout) throws FeatureNotSupportedException {
        if (pagesLayout != null) {
            for (final PageLayout value : PageLayout.values()) {
                if (pagesLayout.equalsIgnoreCase(value.name())) {
                    return value;
                }
            }
        }
        throw new FeatureNotSupportedException("Pages layout not supported: " + pagesLayout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Parcels by ordinal, so reordering constants changes what existing parcels decode to.
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<PageLayout> CREATOR = new Parcelable.Creator<PageLayout>() {
        @Override
        public PageLayout createFromParcel(final Parcel source) {
            return PageLayout.values()[source.readInt()];
        }

        @Override
        public PageLayout[] newArray(final int size) {
            return new PageLayout[size];
        }
    };
}
