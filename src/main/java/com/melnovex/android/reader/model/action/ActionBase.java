/*
 * Shared base for page actions. It reads the action id and the on-finish event list from JSON,
 * keeps the owning page id, and parcels these values ahead of any subclass fields. execute stores
 * the finish listener, then hands control to the subclass's onActionExecute. That method calls
 * actionFinished when its work is done, which notifies the stored listener.
 */
package com.melnovex.android.reader.model.action;

import android.content.Context;
import android.os.Parcel;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.model.enums.ActionEventType;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActionBase implements Action {

    private final ActionEvent[] onFinish;
    private final String actionUuid;
    private ActionOnFinishListener onFinishListener;

    private String pageUuid;

    ActionBase(JSONObject jsonAction, String pageUuid) throws JSONException, FeatureNotSupportedException {
        this.pageUuid = pageUuid;
        // getString and getJSONArray throw JSONException when "id" or "on_finish" is missing, so
        // every action needs both keys. An empty array gives zero follow-up events.
        this.actionUuid = jsonAction.getString("id");

        final JSONArray onFinishJsonArray = jsonAction.getJSONArray("on_finish");
        this.onFinish = new ActionEvent[onFinishJsonArray.length()];
        for(int i = 0; i < onFinishJsonArray.length(); i++) {
            JSONObject onFinishJson = onFinishJsonArray.getJSONObject(i);
            this.onFinish[i] = new ActionEvent(onFinishJson, ActionEventType.getTypeFromString(onFinishJson.optString("eventType")));
        }
    }

    @Override
    public String getActionUuid() { return actionUuid; }

    @Override
    public ActionEvent[] getOnFinishActionEvents() { return onFinish; }

    @Override
    public String getPageUuid() {
        return pageUuid;
    }

    @Override
    public final void execute(PageElement pageElement, ActionOnFinishListener onFinishListener, Context context) {
        // The listener is stored before onActionExecute because subclasses such as ActionGoToPage
        // call actionFinished synchronously inside it.
        this.onFinishListener = onFinishListener;
        this.onActionExecute(pageElement, context);
    }

    protected abstract void onActionExecute(final PageElement pageElement, Context context);

    void actionFinished() {
        // With no listener set, finishing is silently ignored.
        if(onFinishListener != null) {
            onFinishListener.onActionFinished(this);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(actionUuid);
        parcel.writeTypedArray(onFinish, 0);
        parcel.writeString(pageUuid);
    }

    public ActionBase(Parcel in) {
        this.actionUuid = in.readString();
        this.onFinish = in.createTypedArray(ActionEvent.CREATOR);
        this.pageUuid = in.readString();
    }
}
