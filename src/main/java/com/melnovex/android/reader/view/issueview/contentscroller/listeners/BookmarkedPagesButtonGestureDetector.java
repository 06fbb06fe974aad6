/*
 * Gesture listener for a bookmarked-pages button. It tints the button with the pressed colour when
 * a touch goes down, and back to the unpressed colour on each later callback it overrides. A
 * confirmed single tap is the only gesture that posts a ContentScrollerDisplayModeChangeEvent for
 * BOOKMARKED_PAGES on the Otto bus; all other gestures only undo the pressed look.
 */
package com.melnovex.android.reader.view.issueview.contentscroller.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode;
import com.squareup.otto.Bus;

public class BookmarkedPagesButtonGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = BookmarkedPagesButtonGestureDetector.class.getName();
    private Bus bus;

	private final View bookmarkPagesButton;
    private final int unpressedColour;
    private final int pressedColour;

	/**
	 * The caller supplies both colours and the bus, and the button reference is kept for the
	 * listener's lifetime so the callbacks can recolour it.
	 */
	public BookmarkedPagesButtonGestureDetector(View bookmarkPagesButton, int pressedColour, int unpressedColour, Bus bus) {
		this.bookmarkPagesButton = bookmarkPagesButton;
        this.unpressedColour = unpressedColour;
        this.pressedColour = pressedColour;
        this.bus = bus;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        bookmarkPagesButton.setBackgroundColor(this.pressedColour);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Called after the double-tap timeout with no second tap, so a double tap goes to
        // onDoubleTap instead and posts nothing.
        bookmarkPagesButton.setBackgroundColor(this.unpressedColour);
        bus.post(new ContentScrollerDisplayModeChangeEvent(ContentScrollerDisplayMode.BOOKMARKED_PAGES));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        bookmarkPagesButton.setBackgroundColor(this.unpressedColour);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        bookmarkPagesButton.setBackgroundColor(this.unpressedColour);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        bookmarkPagesButton.setBackgroundColor(this.unpressedColour);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        bookmarkPagesButton.setBackgroundColor(this.unpressedColour);
        return true;
    }
}
