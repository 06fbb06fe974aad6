/*
 * Turns a view into an all-pages toggle. A gesture detector feeds this listener, which paints the
 * button in the pressed colour on touch down and in the unpressed colour on any later gesture
 * callback. Only a confirmed single tap posts a display-mode change event to ALL_PAGES on the
 * shared Otto bus, so a double tap, long press, scroll or fling just restores the colour.
 */
package com.melnovex.android.reader.view.issueview.contentscroller.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode;
import com.squareup.otto.Bus;

public class AllPagesButtonGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = AllPagesButtonGestureDetector.class.getName();
    private Bus bus;

	private View allPagesButton;
    private int pressedColour;
    private int unpressedColour;

	public AllPagesButtonGestureDetector(View allPagesButton, int pressedColour, int unpressedColour, Bus bus) {
		this.allPagesButton = allPagesButton;
        this.pressedColour = pressedColour;
        this.unpressedColour = unpressedColour;
        this.bus = bus;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        allPagesButton.setBackgroundColor(this.pressedColour);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        allPagesButton.setBackgroundColor(this.unpressedColour);
        bus.post(new ContentScrollerDisplayModeChangeEvent(ContentScrollerDisplayMode.ALL_PAGES));
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        allPagesButton.setBackgroundColor(this.unpressedColour);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        allPagesButton.setBackgroundColor(this.unpressedColour);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        allPagesButton.setBackgroundColor(this.unpressedColour);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        allPagesButton.setBackgroundColor(this.unpressedColour);
        return true;
    }
}
