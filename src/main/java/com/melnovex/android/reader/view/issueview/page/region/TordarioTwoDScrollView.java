package com.melnovex.android.reader.view.issueview.page.region;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A FrameLayout that scrolls its one child in both directions, by drag and by fling. Every scroll
 * is clamped to the child's size and goes through scrollTo, so onScrollChanged sees each step.
 */
public class TordarioTwoDScrollView extends FrameLayout {

    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    private float lastMotionY;
    private boolean isBeingDragged = false;

    public TordarioTwoDScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Nothing to keep: with a scrollable inside, this view still takes the drags along the axes it
     * can scroll (its page elements take every touch); the inner one takes the others, and once it
     * drags it stops this view from intercepting.
     */
    public void hasNestedScrollable(boolean hasNestedScrollable) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = event.getX();
                lastMotionY = event.getY();
                // A touch during a fling stops it and keeps the gesture here.
                isBeingDragged = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPastSlop(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = event.getX();
                lastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    startDragIfPastSlop(event.getX(), event.getY());
                }
                if (isBeingDragged) {
                    // Only whole pixels are taken off the last position, so slow drags add up.
                    int deltaX = (int) (lastMotionX - event.getX());
                    int deltaY = (int) (lastMotionY - event.getY());
                    lastMotionX -= deltaX;
                    lastMotionY -= deltaY;
                    scrollBy(deltaX, deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityX) > minimumVelocity || Math.abs(velocityY) > minimumVelocity) {
                        fling(-velocityX, -velocityY);
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    /**
     * A drag starts once the finger has moved past the touch slop on an axis this view can scroll.
     * From then on the parents (the pagers) may not take the gesture.
     */
    private void startDragIfPastSlop(float x, float y) {
        boolean pastSlopX = Math.abs(x - lastMotionX) > touchSlop && getScrollRangeX() > 0;
        boolean pastSlopY = Math.abs(y - lastMotionY) > touchSlop && getScrollRangeY() > 0;
        if (pastSlopX || pastSlopY) {
            isBeingDragged = true;
            lastMotionX = x;
            lastMotionY = y;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void endDrag() {
        isBeingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(int velocityX, int velocityY) {
        scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, getScrollRangeX(), 0, getScrollRangeY());
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Clamps to 0..child size minus the visible size, e.g. a 1800 px child in a 600 px view scrolls
     * from 0 to 1200.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(clamp(x, getScrollRangeX()), clamp(y, getScrollRangeY()));
    }

    /**
     * The child's size is the scroll range, so canScrollHorizontally/Vertically tell the pagers
     * whether this view can still move.
     */
    @Override
    protected int computeHorizontalScrollRange() {
        return getChildCount() == 0 ? super.computeHorizontalScrollRange() : getChildAt(0).getWidth();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return getChildCount() == 0 ? super.computeVerticalScrollRange() : getChildAt(0).getHeight();
    }

    private int getScrollRangeX() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int getScrollRangeY() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private static int clamp(int value, int max) {
        return value < 0 ? 0 : (value > max ? max : value);
    }
}
