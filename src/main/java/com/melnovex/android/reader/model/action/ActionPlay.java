/*
 * Starts playback of a page element when its action runs; the JSON and Parcel constructors pass
 * everything to ActionBase, and onActionExecute plays the element only if it implements Playable.
 */
package com.melnovex.android.reader.model.action;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Playable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action that plays a PageElement.  onActionExecute starts playback when the
 * associated PageElement is Playable.
 */
public class ActionPlay extends ActionBase {

    ActionPlay(JSONObject jsonAction, String pageUuid) throws JSONException, FeatureNotSupportedException {
        super(jsonAction, pageUuid);
    }

    @Override
    public void onActionExecute(PageElement pageElement, Context context) {
        // A non-Playable element is left alone, yet actionFinished() is still called, so the
        // action always completes.
        if(pageElement instanceof Playable) {
            ((Playable) pageElement).play();
        }
        actionFinished();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private ActionPlay(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android uses this static CREATOR field to rebuild an ActionPlay from a parcel; the Parcel
     * constructor reads only the ActionBase fields.
     */
    public static final Parcelable.Creator<ActionPlay> CREATOR = new Parcelable.Creator<ActionPlay>() {
        @Override
        public ActionPlay createFromParcel(Parcel parcel) {
            return new ActionPlay(parcel);
        }

        @Override
        public ActionPlay[] newArray(int length) {
            return new ActionPlay[length];
        }
    };
}
