/*
 * Adapts Android GestureDetector callbacks to four PageRegionGestureAction slots.
 * Single-tap-confirmed and double-tap pass their one event, while scroll and fling pass the start
 * and current or end events and drop distances and velocities. Any slot may be null, in which case
 * that gesture reports unhandled.
 */
package com.melnovex.android.reader.view.issueview.page.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class PageRegionGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = PageRegionGestureListener.class.getName();

    private final PageRegionGestureAction onSingleTapConfirmedAction;
    private final PageRegionGestureAction onDoubleTapAction;
    private final PageRegionGestureAction onScrollAction;
    private final PageRegionGestureAction onSwipeAction;

    public PageRegionGestureListener(PageRegionGestureAction onSingleTapConfirmedAction, PageRegionGestureAction onDoubleTapAction, PageRegionGestureAction onScrollAction, PageRegionGestureAction onSwipeAction) {
        this.onSingleTapConfirmedAction = onSingleTapConfirmedAction;
        this.onDoubleTapAction = onDoubleTapAction;
        this.onScrollAction = onScrollAction;
        this.onSwipeAction = onSwipeAction;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return performAction(onSingleTapConfirmedAction, event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return performAction(onDoubleTapAction, event);
    }

    /**
     * GestureDetector calls this repeatedly during a drag, so the scroll action fires once per
     * move, each time with the original down event first.
     */
    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent lastEvent, float totalX, float totalY) {
        return performAction(onScrollAction, firstEvent, lastEvent);
    }

    @Override
    public boolean onFling(MotionEvent first, MotionEvent second, float velocityX, float velocityY) {
        return performAction(onSwipeAction, first, second);
    }

    /**
     * Returning false for a null action lets GestureDetector treat the gesture as unconsumed.
     */
    private boolean performAction(PageRegionGestureAction action, MotionEvent... e) {
        if (action != null) {
            return action.handleMotionEventAction(e);
        }
        return false;
    }
}
