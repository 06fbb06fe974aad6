/*
 * Turns a double tap on a page region into a ToggleZoomEvent posted on the injected Otto bus,
 * carrying the raw screen coordinates of the first event. The constructor casts the application
 * context to CoreApplication to inject the bus, so the context must belong to that application.
 */
package com.melnovex.android.reader.view.issueview.page.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.melnovex.android.reader.event.ToggleZoomEvent;
import com.melnovex.android.reader.module.CoreApplication;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class DefaultPageRegionDoubleTapEvent implements PageRegionGestureAction {

    private static final String TAG = DefaultPageRegionDoubleTapEvent.class.getName();

    @Inject
    Bus bus;

    public DefaultPageRegionDoubleTapEvent(Context context) {
        CoreApplication application = (CoreApplication) context.getApplicationContext();
        application.inject(this);
    }

    @Override
    public boolean handleMotionEventAction(MotionEvent... event) {
        // Only event[0] is read, and an empty array throws ArrayIndexOutOfBoundsException.
        bus.post(new ToggleZoomEvent(event[0].getRawX(), event[0].getRawY()));
        return true;
    }
}
