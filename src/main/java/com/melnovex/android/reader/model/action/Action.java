/*
 * Contract for a parcelable page action: it runs against a page element, reports finishing to a
 * listener, and exposes its id, owning page and follow-up events.
 */
package com.melnovex.android.reader.model.action;

import android.content.Context;
import android.os.Parcelable;

import com.melnovex.android.reader.view.issueview.page.region.PageElement;

public interface Action extends Parcelable {

    public void execute(PageElement pageElement, ActionOnFinishListener onFinishListener, Context context);
    public String getActionUuid();
    public ActionEvent[] getOnFinishActionEvents();
    public String getPageUuid();

}
