/*
 * Forwards a scroll gesture as a ScrollEvent built from the x and y of the first and second motion
 * events. It posts the event on the bus injected via CoreApplication and always reports the
 * gesture handled. Fewer than two events throws.
 */
package com.melnovex.android.reader.view.issueview.page.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.melnovex.android.reader.module.CoreApplication;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class DefaultPageRegionScrollEvent implements PageRegionGestureAction {

    private static final String TAG = DefaultPageRegionScrollEvent.class.getName();

    @Inject
    Bus bus;

    public DefaultPageRegionScrollEvent(Context context) {
        CoreApplication application = (CoreApplication) context.getApplicationContext();
        application.inject(this);
    }

    @Override
    public boolean handleMotionEventAction(MotionEvent... event) {
        bus.post(new ScrollEvent(event[0].getX(), event[0].getY(), event[1].getX(), event[1].getY()));
        return true;
    }
}
