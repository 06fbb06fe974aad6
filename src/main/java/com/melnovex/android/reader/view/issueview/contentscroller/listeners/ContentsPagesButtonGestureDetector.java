/*
 * Handles touches on a contents button. A gesture detector calls this listener, which shows the
 * pressed colour on touch down and the unpressed colour on a confirmed tap, long press, double
 * tap, scroll or fling. A confirmed single tap also asks the content scroller to show
 * CONTENTS_PAGES by posting a display-mode change event on the Otto bus.
 */
package com.melnovex.android.reader.view.issueview.contentscroller.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode;
import com.squareup.otto.Bus;

public class ContentsPagesButtonGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private Bus bus;

	private View contentsButton;
    private int pressedColour;
    private int unpressedColour;

	public ContentsPagesButtonGestureDetector(View contentsButton, int pressedColour, int unpressedColour, Bus bus) {
		this.contentsButton = contentsButton;
        this.pressedColour = pressedColour;
        this.unpressedColour = unpressedColour;
        this.bus = bus;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        contentsButton.setBackgroundColor(this.pressedColour);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        contentsButton.setBackgroundColor(this.unpressedColour);
        bus.post(new ContentScrollerDisplayModeChangeEvent(ContentScrollerDisplayMode.CONTENTS_PAGES));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        contentsButton.setBackgroundColor(this.unpressedColour);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        contentsButton.setBackgroundColor(this.unpressedColour);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        contentsButton.setBackgroundColor(this.unpressedColour);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        contentsButton.setBackgroundColor(this.unpressedColour);
        return true;
    }
}
