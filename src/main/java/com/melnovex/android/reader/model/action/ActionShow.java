/*
 * Makes a page element visible when its action runs: both constructors pass all input to
 * ActionBase, and onActionExecute sets the element VISIBLE and then calls actionFinished().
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
 * Class to handle Show Action Json elements.
 * onActionExecute makes the associated PageElement visible.
 */
public class ActionShow extends ActionBase {

    ActionShow(JSONObject jsonAction, String pageUuid) throws JSONException, FeatureNotSupportedException {
        super(jsonAction, pageUuid);
    }

    @Override
    public void onActionExecute(PageElement pageElement, Context context) {
        // VISIBLE undoes both INVISIBLE, as set by ActionHide, and GONE.
        pageElement.setVisibility(View.VISIBLE);
        actionFinished();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ActionShow adds no fields, so rebuilding from a Parcel only restores the ActionBase state
     * read by the superclass constructor.
     */
    private ActionShow(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<ActionShow> CREATOR = new Parcelable.Creator<ActionShow>() {
        @Override
        public ActionShow createFromParcel(Parcel parcel) {
            return new ActionShow(parcel);
        }

        @Override
        public ActionShow[] newArray(int length) {
            return new ActionShow[length];
        }
    };
}
