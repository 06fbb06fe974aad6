/*
 * Holds one section entry, made of a page id, a title and a page number, read from a JSON object
 * and passed between Android components as a Parcelable. The JSON constructor and the Parcel
 * constructor fill the same three fields. writeToParcel writes them in the same order the Parcel
 * constructor reads them back.
 */
package com.melnovex.android.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Section implements Parcelable {

    private static final String PAGE_ID = "page_id";
    private static final String TITLE = "title";
    private static final String PAGE_NUMBER = "page_number";

    private String pageUuid;
    private String title;
    private int pageNumber;

    /**
     * The opt* reads never throw. A missing page id or title becomes an empty string, and a
     * missing page number becomes 0.
     */
    public Section(JSONObject sectionData) {
        pageUuid = sectionData.optString(PAGE_ID);
        title = sectionData.optString(TITLE);
        pageNumber = sectionData.optInt(PAGE_NUMBER);
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pageUuid);
        parcel.writeString(title);
        parcel.writeInt(pageNumber);
    }

    private Section(Parcel parcel) {
        pageUuid = parcel.readString();
        title = parcel.readString();
        pageNumber = parcel.readInt();
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel parcel) {
            return new Section(parcel);
        }

        @Override
        public Section[] newArray(int length) {
            return new Section[length];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Section)) {
            return false;
        } else {
            Section section = (Section) o;
            return pageNumber == section.pageNumber
                    && pageUuid.equals(section.getPageUuid())
                    && title.equals(section.getTitle());
        }
    }
}
