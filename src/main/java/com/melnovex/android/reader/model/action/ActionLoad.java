/*
 * Loads media into a page element. Three file and URL strings are read from the action JSON, kept
 * immutable, and passed to PageElement.load when the action executes, after which actionFinished()
 * is called. The same three strings are written to and read back from a Parcel after the
 * ActionBase fields, so the write and read orders must match. equals compares only these three
 * strings.
 */
package com.melnovex.android.reader.model.action;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the JSON necessary to load media into a PageElement.  onActionExecute
 * initiates the load on the associated PageElement.
 */
public class ActionLoad extends ActionBase {

    private final String mediaFilename;
    private final String imageFilename;
    private final String mediaUrl;

    ActionLoad(JSONObject jsonAction, String pageUuid) throws JSONException, FeatureNotSupportedException {
        super(jsonAction, pageUuid);
        // optString without a fallback yields an empty string for a missing key, so equals can
        // call these fields' methods on actions parsed from JSON.
        mediaFilename = jsonAction.optString("media_filename");
        mediaUrl = jsonAction.optString("media_url");
        imageFilename = jsonAction.optString("image_filename");
    }

    @Override
    public void onActionExecute(PageElement pageElement, Context context) {
        pageElement.load(mediaFilename, imageFilename, mediaUrl);
        actionFinished();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        // Written after the superclass fields in this order; the private Parcel constructor reads
        // them back in the same order, and changing the order on either side would mix up the
        // values.
        out.writeString(mediaFilename);
        out.writeString(imageFilename);
        out.writeString(mediaUrl);
    }

    private ActionLoad(Parcel parcel) {
        super(parcel);
        mediaFilename = parcel.readString();
        imageFilename = parcel.readString();
        mediaUrl = parcel.readString();
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(! (o instanceof ActionLoad)) return false;

        final ActionLoad f = (ActionLoad) o;
        return mediaFilename.equals(f.getMediaFilename()) &&
                imageFilename.equals(f.getImageFilename()) &&
                mediaUrl.equals(f.getMediaUrl());
    }

    public String getMediaFilename() {
        return mediaFilename;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public static final Parcelable.Creator<ActionLoad> CREATOR = new Parcelable.Creator<ActionLoad>() {
        @Override
        public ActionLoad createFromParcel(Parcel parcel) {
            return new ActionLoad(parcel);
        }

        @Override
        public ActionLoad[] newArray(int length) {
            return new ActionLoad[length];
        }
    };
}
