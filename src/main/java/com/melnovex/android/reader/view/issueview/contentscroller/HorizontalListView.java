package com.melnovex.android.reader.view.issueview.contentscroller;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.melnovex.android.reader.view.issueview.contentscroller.listeners.OnSizeChangedListener;

import java.util.LinkedList;

/**
 * A horizontally scrolling list of the content scroller's page thumbnails. Items may differ in
 * width and are as tall as the list. Only the items on screen are views; the others are recycled.
 * The scroll state is the first item on screen plus the left edge of that item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Adapter position of the leftmost child, and that child's left edge (0 or less once the list
     * has been scrolled).
     */
    private int firstPosition = 0;
    private int firstLeft = 0;
    private int selectedPosition = INVALID_POSITION;
    /**
     * Set when the children must be built again from the adapter on the next layout.
     */
    private boolean needsReset = true;
    private final LinkedList<View> recycledViews = new LinkedList<View>();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastFlingX;
    private OnSizeChangedListener onSizeChangedListener;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            needsReset = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            firstPosition = 0;
            firstLeft = 0;
            needsReset = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollListBy(Math.round(distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingX = 0;
                scroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsReset = true;
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged();
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * A new adapter starts the list again at its first item.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        recycledViews.clear();
        removeAllViewsInLayout();
        firstPosition = 0;
        firstLeft = 0;
        selectedPosition = INVALID_POSITION;
        needsReset = true;
        requestLayout();
    }

    /**
     * The selected item's view while it is on screen, otherwise null.
     */
    @Override
    public View getSelectedView() {
        int index = selectedPosition - firstPosition;
        return (index >= 0 && index < getChildCount()) ? getChildAt(index) : null;
    }

    /**
     * Selects the item and shows it at the left edge.
     */
    @Override
    public void setSelection(int position) {
        setSelectionFromLeft(position, 0);
    }

    /**
     * Selects the item and shows it with its left edge x pixels from the list's left edge. At the
     * ends of the list the items stop at the edges instead.
     */
    public void setSelectionFromLeft(int position, int x) {
        selectedPosition = position;
        firstPosition = position;
        firstLeft = x;
        scroller.forceFinished(true);
        // The children are built again on the next layout; until then there is no selected view.
        while (getChildCount() > 0) {
            recycleChild(0);
        }
        needsReset = true;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event, whether or not a child takes it.
        boolean handled = super.dispatchTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || handled;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            // The fling ends once the list has reached one of its ends.
            if (scrollListBy(currX - lastFlingX)) {
                lastFlingX = currX;
                postInvalidate();
            } else {
                scroller.forceFinished(true);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (needsReset) {
            needsReset = false;
            while (getChildCount() > 0) {
                recycleChild(0);
            }
            int count = adapter.getCount();
            firstPosition = Math.max(0, Math.min(firstPosition, count - 1));
        } else {
            // Same items: measure and place them again from the first one's left edge.
            int childLeft = firstLeft;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                measureAndLayoutChild(child, childLeft);
                childLeft = child.getRight();
            }
        }
        fillList();
    }

    /**
     * Moves the items dx pixels to the left (right when negative). Returns false when the list
     * did not move because it is at its end.
     */
    private boolean scrollListBy(int dx) {
        if (adapter == null || getChildCount() == 0) {
            return false;
        }
        int oldFirstPosition = firstPosition;
        int oldFirstLeft = firstLeft;
        // At most one list width per step, so fillList never finds every item off screen.
        dx = Math.max(-getWidth(), Math.min(dx, getWidth()));
        offsetChildren(-dx);
        fillList();
        invalidate();
        return firstPosition != oldFirstPosition || firstLeft != oldFirstLeft;
    }

    private void offsetChildren(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(offset);
        }
        firstLeft += offset;
    }

    /**
     * Recycles the items that left the screen, adds the ones that came on to it, and stops the
     * items at the ends: the first one never starts right of the left edge, and the last one never
     * ends left of the right edge unless all items fit.
     */
    private void fillList() {
        int count = adapter.getCount();

        while (getChildCount() > 0 && getChildAt(0).getRight() <= 0) {
            firstLeft = getChildAt(0).getRight();
            firstPosition++;
            recycleChild(0);
        }
        while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() >= getWidth()) {
            recycleChild(getChildCount() - 1);
        }

        fillRight(count);
        fillLeft();

        if (firstPosition == 0 && firstLeft > 0) {
            offsetChildren(-firstLeft);
            fillRight(count);
        }

        int lastRight = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : firstLeft;
        if (firstPosition + getChildCount() == count && lastRight < getWidth() && (firstPosition > 0 || firstLeft < 0)) {
            int shift = getWidth() - lastRight;
            if (firstPosition == 0) {
                shift = Math.min(shift, -firstLeft);
            }
            offsetChildren(shift);
            fillLeft();
            if (firstPosition == 0 && firstLeft > 0) {
                offsetChildren(-firstLeft);
            }
        }
    }

    private void fillRight(int count) {
        int childLeft = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : firstLeft;
        int position = firstPosition + getChildCount();
        while (childLeft < getWidth() && position < count) {
            View child = addChild(position, getChildCount());
            measureAndLayoutChild(child, childLeft);
            childLeft = child.getRight();
            position++;
        }
    }

    private void fillLeft() {
        while (firstLeft > 0 && firstPosition > 0) {
            firstPosition--;
            View child = addChild(firstPosition, 0);
            measureAndLayoutChild(child, 0);
            firstLeft -= child.getMeasuredWidth();
            child.offsetLeftAndRight(firstLeft);
        }
    }

    private View addChild(int position, int index) {
        View child = adapter.getView(position, recycledViews.poll(), this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        return child;
    }

    /**
     * Children are as tall as the list and as wide as they want to be.
     */
    private void measureAndLayoutChild(View child, int childLeft) {
        int childHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = child.getLayoutParams().width > 0
                ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(), getPaddingTop() + childHeight);
    }

    private void recycleChild(int index) {
        recycledViews.offer(getChildAt(index));
        removeViewInLayout(getChildAt(index));
    }
}
