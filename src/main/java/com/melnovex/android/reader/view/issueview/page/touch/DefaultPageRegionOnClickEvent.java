/*
 * When invoked, posts bus events for an Element: each of its on-click ActionEvents in list order,
 * or a single ShowMenuEvent when it has none. The motion events themselves are ignored. The bus is
 * injected through CoreApplication in the constructor, and the element and its view are fixed at
 * construction.
 */
package com.melnovex.android.reader.view.issueview.page.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.melnovex.android.reader.event.ShowMenuEvent;
import com.melnovex.android.reader.model.Element;
import com.melnovex.android.reader.model.action.ActionEvent;
import com.melnovex.android.reader.module.CoreApplication;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class DefaultPageRegionOnClickEvent implements PageRegionGestureAction {

    private static final String TAG = DefaultPageRegionOnClickEvent.class.getName();

    @Inject
    Bus bus;

    private final Element elementData;
    private View view;

    public DefaultPageRegionOnClickEvent(Context context, Element element, View view) {
        CoreApplication application = (CoreApplication) context.getApplicationContext();
        application.inject(this);

        this.elementData = element;
        this.view = view;
    }

    @Override
    public boolean handleMotionEventAction(MotionEvent... event) {
        // Both INVISIBLE and GONE count as hidden here. Returning true still reports the tap as
        // consumed, so a hidden region swallows it without posting anything.
        if(!(view.getVisibility() == View.VISIBLE)){
            return true;
        }
        if (elementData.hasOnClickActions()){
            for(ActionEvent actionEvent : elementData.getOnClickActions()) {
                bus.post(actionEvent);
            }
        }else{
            bus.post(new ShowMenuEvent());
        }

        return true;
    }
}
