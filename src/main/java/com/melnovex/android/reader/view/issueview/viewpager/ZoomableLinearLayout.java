/*
 * Zooms its content to twice its size around a double-tap point and pans it while zoomed,
 * animating the scaleX, scaleY, scrollX and scrollY properties. Touches go to a GestureDetector,
 * where a confirmed single tap posts ShowMenuEvent and a double tap calls doubleTap; while zoom is
 * enabled, successive ACTION_MOVE points become pan deltas. ToggleZoomEvent and ScrollEvent from
 * the bus reach the same doubleTap and pan methods, and finished zoom animations post ZoomInEvent
 * or ZoomOutEvent. While zoomed, canScrollHorizontally and canScrollVertically report the clamped
 * pan limits. The constructor injects the bus, and PageContainerFragment registers the view on it.
 */
package com.melnovex.android.reader.view.issueview.viewpager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.melnovex.android.reader.event.ShowMenuEvent;
import com.melnovex.android.reader.event.ToggleZoomEvent;
import com.melnovex.android.reader.event.ZoomInEvent;
import com.melnovex.android.reader.event.ZoomOutEvent;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.view.issueview.page.touch.ScrollEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class ZoomableLinearLayout extends LinearLayout {
// ------------------------------ FIELDS ------------------------------

    private final String TAG = getClass().getName();

    @Inject
    Bus bus;

    /**
     * Milliseconds for both the zoom-in and the reset animations.
     */
    private static final int ZOOM_ANIMATION_DURATION = 100;
    private static final int EDGE_PROXIMITY_THRESHOLD = 5;
    private final int MAX_ZOOM_LEVEL = 2;
    /**
     * Compared exactly with getScaleX, so any other scale, including one partway through an
     * animation, counts as zoomed.
     */
    private final float DEFAULT_ZOOM_LEVEL = 1;

    /**
     * Boxed so that null can mean there is no earlier point in the current drag; ACTION_UP clears
     * them.
     */
    private Float prevX;
    private Float prevY;

    private GestureDetector doubleTapDetector;

    /**
     * Scroll position at construction, which is the target that resetScrollAndScale animates back
     * to.
     */
    private final int initialScrollX;
    private final int initialScrollY;

    private boolean zoomDisabled;
    private float zoomYOrigin;   // Y anchor point for zoom

// --------------------------- CONSTRUCTORS ---------------------------

    public ZoomableLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ((CoreApplication) ((Activity) getContext()).getApplication()).inject(this);

        initialScrollX = getScrollX();
        initialScrollY = getScrollY();
        zoomDisabled = false;

        doubleTapDetector = new GestureDetector(getContext(), new DoubleAndSingleTapListener());
    }

    @Subscribe
    public void ToggleZoom(ToggleZoomEvent toggleZoomEvent) {
        doubleTap(toggleZoomEvent.x, toggleZoomEvent.y);
    }

    @Subscribe
    public void onScrollEvent(ScrollEvent scrollEvent) {
        // Does not check zoomDisabled; pan itself does nothing at scale 1, and disableZoom
        // animates the scale back there.
        pan(scrollEvent.x, scrollEvent.y, scrollEvent.prevX, scrollEvent.prevY);
    }

    public void enableZoom() {
        zoomDisabled = false;
    }

    public void disableZoom() {
        zoomDisabled = true;
        // Passes no listener, so turning zoom off posts no ZoomOutEvent.
        resetScrollAndScale(null);
    }

// --------------------- Interface Animator.AnimatorListener ---------------------
    class ZoomAnimationEndingListener implements Animator.AnimatorListener {
        private Object onFinishEvent;

        ZoomAnimationEndingListener(Object onFinishEvent) {
            this.onFinishEvent = onFinishEvent;
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            bus.post(onFinishEvent);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

// -------------------------- OTHER METHODS --------------------------

    /**
     *  Consumes every touch event. While zoom is enabled, ACTION_MOVE pans the view and
     *  ACTION_UP resets the previous touch position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){

        // The detector sees every event even with zoom off, so single taps still open the menu;
        // doubleTap checks zoomDisabled itself.
        doubleTapDetector.onTouchEvent(motionEvent);

        if (!zoomDisabled) {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // The first move only records a point. Example: moves at x 100 then 90 give deltaX
                // 100 - 90 = 10, so scrollX grows by 10 and the content follows the finger to the
                // left.
                if (prevX == null && prevY == null) {
                    prevX = motionEvent.getX();
                    prevY = motionEvent.getY();
                } else {
                    pan(motionEvent.getX(), motionEvent.getY(), prevX, prevY);
                    prevX = motionEvent.getX();
                    prevY = motionEvent.getY();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                prevX = null;
                prevY = null;
            }
        }

        return true;
    }

    public void doubleTap(float doubleTapX, float doubleTapY) {
        if (!zoomDisabled) {
            // Any scale other than exactly 1 zooms out, so a double tap during the zoom-in
            // animation reverses it.
            if (getScaleX() != DEFAULT_ZOOM_LEVEL) {
                resetScrollAndScale(new ZoomAnimationEndingListener(new ZoomOutEvent()));
            } else {
                zoomYOrigin = doubleTapY;
                Animator zoomInAnimator;

                // The pivot keeps the tapped point fixed on screen while scaling. zoomYOrigin
                // holds the same Y for setScroll, and the vertical edge checks read it back
                // through getPivotY.
                this.setPivotX(doubleTapX);
                this.setPivotY(doubleTapY);

                zoomInAnimator = buildScaleAnimator(MAX_ZOOM_LEVEL,
                                                    ZOOM_ANIMATION_DURATION,
                                                    new ZoomAnimationEndingListener(new ZoomInEvent()));

                zoomInAnimator.start();
            }
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {

        boolean isScrollable = false;
        if (getScale() == DEFAULT_ZOOM_LEVEL) {
            isScrollable = super.canScrollHorizontally(direction);
        } else {
            if (direction < 0) {
                isScrollable = !atLeftEdge();
            } else {
                isScrollable = !atRightEdge();
            }
        }

        return isScrollable;

    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean isScrollable = false;
        if (getScale() == DEFAULT_ZOOM_LEVEL) {
            isScrollable = super.canScrollVertically(direction);
        } else {
            if (direction < 0) {
                isScrollable = !atTopEdge();
            } else {
                isScrollable = !atBottomEdge();
            }
        }

        return isScrollable;
    }

    private boolean atLeftEdge() {
        // Matches the lower clamp in setScroll: with width 1000, scrollX -500 gives 1000 - 1000 =
        // 0, which is inside the window of 5 either side.
        int scrollXPos = getWidth() + getScrollX() * 2;
        return  (scrollXPos > -EDGE_PROXIMITY_THRESHOLD)
                && (scrollXPos < EDGE_PROXIMITY_THRESHOLD);
    }

    private boolean atRightEdge() {
        // Matches the upper clamp: with width 1000, scrollX 500 gives 1000, which is within 5 of
        // the width.
        int scrollXPos = getScrollX() * 2;
        return  (scrollXPos > getWidth() - EDGE_PROXIMITY_THRESHOLD)
                && (scrollXPos < getWidth() + EDGE_PROXIMITY_THRESHOLD);
    }

    private boolean atTopEdge() {
        // With pivotY 400, the lower clamp is scrollY -200, and |-400| - 400 = 0 counts as the
        // top.
        float scrollYValue = Math.abs(getScrollY() * 2) - getPivotY();
        return (scrollYValue < EDGE_PROXIMITY_THRESHOLD) && (scrollYValue >= -EDGE_PROXIMITY_THRESHOLD);
    }

    private boolean atBottomEdge() {
        // With height 1200 and pivotY 400, the upper clamp is scrollY 400, and 800 + 400 = 1200
        // counts as the bottom.
        float scrollYValue = (getScrollY() * 2) + getPivotY();
        return  (scrollYValue >= getHeight() - EDGE_PROXIMITY_THRESHOLD)
                && (scrollYValue <= getHeight() + EDGE_PROXIMITY_THRESHOLD);
    }

    public void pan(float x, float y, float prevX, float prevY) {
        if (getScale() != DEFAULT_ZOOM_LEVEL) {
            // Previous minus current, so a finger moving left scrolls right; setScroll then clamps
            // the result.
            float deltaX = prevX - x;
            float deltaY = prevY - y;
            setScroll((int)(getScrollX() + deltaX), (int)(getScrollY() + deltaY));
        }
    }

    private void resetScrollAndScale(Animator.AnimatorListener animatorListener) {
        Animator scrollToOriginXAnimator;
        Animator scrollToOriginYAnimator;
        Animator scaleToDefaultXAnimator;
        Animator scaleToDefaultYAnimator;
        AnimatorSet animatorSet = new AnimatorSet();

        scrollToOriginXAnimator = ObjectAnimator.ofInt(this, "scrollX", initialScrollX).setDuration(ZOOM_ANIMATION_DURATION);
        scrollToOriginYAnimator = ObjectAnimator.ofInt(this, "scrollY", initialScrollY).setDuration(ZOOM_ANIMATION_DURATION);
        scaleToDefaultXAnimator = ObjectAnimator.ofFloat(this, "scaleX", DEFAULT_ZOOM_LEVEL).setDuration(ZOOM_ANIMATION_DURATION);
        scaleToDefaultYAnimator = ObjectAnimator.ofFloat(this, "scaleY", DEFAULT_ZOOM_LEVEL).setDuration(ZOOM_ANIMATION_DURATION);

        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }

        animatorSet.playTogether(scrollToOriginXAnimator,
                                 scrollToOriginYAnimator,
                                 scaleToDefaultXAnimator,
                                 scaleToDefaultYAnimator);
        animatorSet.start();
    }

    /**
     * Clamps the scroll position to limits derived from the view size and the zoom origin.
     * @param x   Scroll x value emitted by gesture detection
     * @param y   Scroll y value emitted by gesture detection
     */
    private void setScroll(float x, float y) {
        // The cast happens before the halving, so both limits are ints. Example: height 1200 and
        // zoomYOrigin 400 allow scrollY from -200 to 400, while scrollX is held within half the
        // width either side.
        int yOverflow = (int)(getHeight() - zoomYOrigin)/2;
        int yUnderflow = -((int)zoomYOrigin/2);

        this.setScrollY((int)Math.max(yUnderflow, Math.min(y, yOverflow)));
        this.setScrollX((int)Math.max(-getWidth()/2, Math.min((getWidth()/2), x)));
    }

    /**
     * Returns the set unstarted; doubleTap starts it, and the listener runs when both scale
     * animators end.
     */
    private Animator buildScaleAnimator(float zoomLevel,
                                        int duration,
                                        Animator.AnimatorListener animatorListener) {
        AnimatorSet animatorSet;
        Animator scaleXAnimator;
        Animator scaleYAnimator;

        animatorSet = new AnimatorSet();

        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", zoomLevel).setDuration(duration);
        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", zoomLevel).setDuration(duration);

        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        return animatorSet;
    }

    /**
     * Reads X only; every animation in this class sets scaleX and scaleY together.
     */
    private float getScale() {
        return getScaleX();
    }

// -------------------------- INNER CLASSES --------------------------

    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Fires only once the detector has ruled out a double tap, so a double tap never also
         * opens the menu.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            bus.post(new ShowMenuEvent());
            return true;
        }
    }

    /**
     * Extends SingleTapListener so one detector handles both the menu tap and the zoom toggle.
     */
    private class DoubleAndSingleTapListener extends SingleTapListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleTap(e.getX(), e.getY());
            return true;
        }
    }
}
