/*
 * Callback that receives gesture motion events and returns whether it consumed them.
 */
package com.melnovex.android.reader.view.issueview.page.touch;

import android.view.MotionEvent;

public interface PageRegionGestureAction {
    public boolean handleMotionEventAction(MotionEvent... event);
}
