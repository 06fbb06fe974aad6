/*
 * Hides a page element when its action runs: the JSON constructor and the Parcel constructor both
 * hand all their input to ActionBase, and onActionExecute sets the element INVISIBLE and then
 * calls actionFinished().
 */
package com.melnovex.android.reader.model.action;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the json necessary to hide a PageElement.  onActionExecute hides the
 * associated PageElement
 */
public class ActionHide extends ActionBase {

    ActionHide(JSONObject jsonAction, String pageUuid) throws JSONException, FeatureNotSupportedException {
        super(jsonAction, pageUuid);
    }

    @Override
    public void onActionExecute(PageElement pageElement, Context context) {
        // INVISIBLE keeps the element's layout space, so surrounding elements do not shift;
        // ActionShow reverses this with VISIBLE.
        pageElement.setVisibility(View.INVISIBLE);
        actionFinished();
    }

    /**
     * Android looks up this static CREATOR field to rebuild an ActionHide from a parcel.
     */
    public static final Parcelable.Creator<ActionHide> CREATOR = new Parcelable.Creator<ActionHide>() {
        @Override
        public ActionHide createFromParcel(Parcel parcel) {
            return new ActionHide(parcel);
        }

        @Override
        public ActionHide[] newArray(int length) {
            return new ActionHide[length];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private ActionHide(Parcel parcel) {
        super(parcel);
    }
}
