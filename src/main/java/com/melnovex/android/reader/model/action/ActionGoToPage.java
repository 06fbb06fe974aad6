/*
 * Asks the reader to jump to a page by posting a GoToPageEvent on the injected event bus, then
 * reports itself finished at once. The bus is injected through CoreApplication at each execution,
 * so it is null until onActionExecute runs. The page is reduced by one and floored at 0 before
 * posting; the subpage string passes through unchanged.
 */
package com.melnovex.android.reader.model.action;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.event.GoToPageEvent;
import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionGoToPage extends ActionBase {

    private static final String TAG = ActionGoToPage.class.getName();

    @Inject Bus bus;

    private final int page;
    private final String subpage;

    ActionGoToPage(JSONObject jsonAction, String pageUuid) throws JSONException, FeatureNotSupportedException {
        super(jsonAction, pageUuid);

        // optInt gives 0 for a missing page, and a missing subpage defaults to an empty string, so
        // neither key is required.
        this.page = jsonAction.optInt("page");
        this.subpage = jsonAction.optString("subpage", "");
    }

    @Override
    public void onActionExecute(PageElement pageElement, Context context) {
        ((CoreApplication)context.getApplicationContext()).inject(this);
        // The posted index is page - 1 floored at 0: page 5 posts 4, while page 1 and a missing
        // page (0) both post 0.
        bus.post(new GoToPageEvent(Math.max(0, page-1), subpage));
        // Finishing is signalled right after the post, without waiting for the page change itself.
        actionFinished();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(page);
        parcel.writeString(subpage);
    }

    public static final Parcelable.Creator<ActionGoToPage> CREATOR = new Parcelable.Creator<ActionGoToPage>(){
        public ActionGoToPage createFromParcel(Parcel in) {
            return new ActionGoToPage(in);
        }

        public ActionGoToPage[] newArray(int size) {
            return new ActionGoToPage[size];
        }
    };

    private ActionGoToPage(Parcel in) {
        super(in);
        this.page = in.readInt();
        this.subpage = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        else if(obj instanceof ActionGoToPage) {
            ActionGoToPage actionGoToPage = (ActionGoToPage) obj;
            if(this.page != actionGoToPage.getPage()) {
                return false;
            }
            else if(!this.subpage.equals(actionGoToPage.getSubpage())) {
                return false;
            }
            else {
                return true;
            }
        }
        else {
            return false;
        }
    }

    public int getPage() {
        return page;
    }

    public String getSubpage() {
        return subpage;
    }
}
