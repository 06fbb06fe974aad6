/*
 * Hosts an element's child elements inside a two-dimensional scroll view, on one content layout
 * whose size in element units is, per axis, the larger of the element's size and its content size.
 * onMeasure derives pixel-per-unit scaling factors from the measured size, sizes the content
 * layout with them and stores them for onScrollChanged and the setScrollTo and getScrollTo
 * methods, which therefore need a measure pass first. The first layout scrolls to the element's
 * initial offset, and each later scroll change posts matching trigger point events on the bus.
 */
package com.melnovex.android.reader.view.issueview.page.region;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;

import com.melnovex.android.reader.model.Element;
import com.melnovex.android.reader.model.action.TriggerPointActionEvent;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Fadeable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Movable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Rotatable;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionDoubleTapEvent;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnClickEvent;
import com.melnovex.android.reader.view.issueview.page.touch.PageRegionGestureListener;
import com.squareup.otto.Bus;

/**
 * A scrollable page element that hosts further page elements within a page.
 */
public class ScrollableRegion extends TordarioTwoDScrollView implements PageElement, Movable, Fadeable, Rotatable {

    private static final String TAG = ScrollableRegion.class.getName();
    private final Element elementData;
    private final ElementLayout elementLayout;
    private final GestureDetector gestureDetector;
    private final int layoutWidth;
    private final int layoutHeight;
    private int elementX;
    private int elementY;

    /**
     * Pixels per element unit on each axis, set in onMeasure; both are 0.0 until then, so trigger
     * points scale to 0 and setScrollTo moves to 0.
     */
    double heightScalingFactor;
    double widthScalingFactor;

    /**
     * Guards the one-time initial scroll in onLayout.
     */
    private boolean hasScrolledTo = false;
    private boolean hasTriggerPoints = false;
    private final Bus bus;

    public ScrollableRegion(Context context, Element element, Bus bus) {

        super(context);

        this.bus = bus;
        this.elementData = element;
        this.elementX = element.getX();
        this.elementY = element.getY();
        this.hasScrolledTo = false;
        // Content is never smaller than the viewport: width 300 with content 900 gives 900, width
        // 300 with content 200 gives 300.
        this.layoutWidth = elementData.getWidth() >= elementData.getContentWidth() ? elementData.getWidth() : elementData.getContentWidth();
        this.layoutHeight = elementData.getHeight() >= elementData.getContentHeight() ? elementData.getHeight() : elementData.getContentHeight();

        // the layout where page elements are placed
        this.elementLayout = new ElementLayout(context, layoutWidth, layoutHeight);
        addView(elementLayout);

        // gesture detector
        PageRegionGestureListener pageRegionGestureListener = new PageRegionGestureListener(
                new DefaultPageRegionOnClickEvent(context, elementData, this),
                new DefaultPageRegionDoubleTapEvent(context),
                null, null);
        // Only click and double-tap handlers are given; the scroll and swipe slots are null, and
        // scrolling itself comes from super.onTouchEvent.
        this.gestureDetector = new GestureDetector(context, pageRegionGestureListener);


        if (this.elementData.getOpacity() < 100) {
            // Opacity is in percent, e.g. 40 becomes alpha 0.4; 100 or more keeps the default.
            this.setAlpha(this.elementData.getOpacity() / 100f);
        }

        // Cached once; the element's trigger point array must be non-null, since its length is
        // read here.
        this.hasTriggerPoints = this.elementData.getTriggerPoints().length > 0;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // post every trigger point that the scroll has reached or passed in a matching direction
        if (hasTriggerPoints) {

            // Direction per axis is found from new versus old offset.
            ScrollDirection deltaX = ScrollDirection.determineScrollDirection(l, oldl);
            ScrollDirection deltaY = ScrollDirection.determineScrollDirection(t, oldt);

            if (deltaX != ScrollDirection.noChange || deltaY != ScrollDirection.noChange) {

                for (TriggerPointActionEvent triggerPointActionEvent : this.elementData.getTriggerPoints()) {

                    // Triggers on an axis that did not move in this change are skipped.
                    if ( (triggerPointActionEvent.getTriggerAxis() == TriggerPointActionEvent.TriggerAxis.x && deltaX == ScrollDirection.noChange) ||
                            (triggerPointActionEvent.getTriggerAxis() == TriggerPointActionEvent.TriggerAxis.y && deltaY == ScrollDirection.noChange) ) {
                        continue;
                    }

                    int scaledTriggerPoint;
                    int curr;
                    int old;
                    ScrollDirection scrollDirection;

                    if (triggerPointActionEvent.getTriggerAxis() == TriggerPointActionEvent.TriggerAxis.x) {
                        // Trigger values are in element units and scaled to pixels, e.g. 100 with
                        // a factor of 2.0 gives 200; the cast truncates.
                        scaledTriggerPoint = (int)(triggerPointActionEvent.getTriggerValue() * widthScalingFactor);
                        curr = l;
                        old = oldl;
                        scrollDirection = deltaX;
                    } else {
                        scaledTriggerPoint = (int)(triggerPointActionEvent.getTriggerValue() * heightScalingFactor);
                        curr = t;
                        old = oldt;
                        scrollDirection = deltaY;
                    }

                    // Forward match: lands exactly on the point or crosses it upward, e.g. old
                    // 190, new 210 for point 200; FORWARD needs a forward scroll, BOTH accepts
                    // either.
                    if (((triggerPointActionEvent.getDirection() == TriggerPointActionEvent.TriggerPointDirection.BOTH) ||
                            (triggerPointActionEvent.getDirection() == TriggerPointActionEvent.TriggerPointDirection.FORWARD && scrollDirection == ScrollDirection.forwards)) &&
                            (curr == scaledTriggerPoint || (curr > scaledTriggerPoint && old < scaledTriggerPoint))) {
                        bus.post(triggerPointActionEvent);
                    } else if (((triggerPointActionEvent.getDirection() == TriggerPointActionEvent.TriggerPointDirection.BOTH) ||
                            (triggerPointActionEvent.getDirection() == TriggerPointActionEvent.TriggerPointDirection.BACKWARD && scrollDirection == ScrollDirection.backwards)) &&
                            (curr == scaledTriggerPoint || (curr < scaledTriggerPoint && old > scaledTriggerPoint))) {
                        // Backward match: lands on the point or crosses it downward, e.g. 210 to
                        // 190; the else-if posts each trigger at most once per change, and leaving
                        // a point the last change landed on posts nothing because both crossings
                        // are strict.
                        bus.post(triggerPointActionEvent);
                    }
                }

            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The scroll view handles the drag first, then the detector sees the same event for taps;
        // returning true keeps the gesture sequence coming to this view.
        super.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);

        return true;
    }

    public void addPageElement(View childView) {
        // Children go on the content layout rather than the scroll view itself, so they move with
        // the scroll.
        elementLayout.addView(childView);
    }

    @Override
    public void load(String rootFolder, String realFileName, String issueCacheKey) {
        // ignore for this type of page element
    }

    @Override
    @ViewDebug.ExportedProperty(deepExport=true, prefix="layout_")
    public ElementLayout.ElementLayoutParams getElementLayoutParams() {
        // Uses the element's viewport size from its data, not the larger content size; only
        // position is movable here.
        return new ElementLayout.ElementLayoutParams(this.elementX, this.elementY, this.elementData.getWidth(), this.elementData.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int actualWidth = (right - left);
        int actualHeight = (bottom - top);

        // Same scaling as onMeasure but from the final bounds, e.g. a 300-unit-wide element laid
        // out at 600 px gives 2.0, so 900 units of content become 1800 px.
        double deviceSpecificWidthScalingFactor = actualWidth / (double)elementData.getWidth();
        double deviceSpecificHeightScalingFactor = actualHeight / (double)elementData.getHeight();

        int deviceSpecificContentWidth = (int)(layoutWidth * deviceSpecificWidthScalingFactor);
        int deviceSpecificContentHeight = (int)(layoutHeight * deviceSpecificHeightScalingFactor);

        elementLayout.layout(0,
                0,
                deviceSpecificContentWidth,
                deviceSpecificContentHeight);

        // bit of a hack to ensure this doesn't get performed every time layout changes
        if (!hasScrolledTo) {
            // The initial offset is scaled like the content, e.g. offset Y 100 at factor 2.0
            // scrolls to 200 px; doing it once keeps later layouts from resetting the user's
            // scroll position.
            int newYScroll = (int)(elementData.getScrollableOffsetY() * deviceSpecificHeightScalingFactor);
            int newXScroll = (int)(elementData.getScrollableOffsetX() * deviceSpecificWidthScalingFactor);
            scrollTo(newXScroll, newYScroll);
            hasScrolledTo = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are taken as the final size whatever the spec mode, replacing what super
        // measured.
        int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
        int actualHeight = MeasureSpec.getSize(heightMeasureSpec);

        double deviceSpecificWidthScalingFactor = actualWidth / (double)elementData.getWidth();
        double deviceSpecificHeightScalingFactor = actualHeight / (double)elementData.getHeight();

        int deviceSpecificContentWidth = (int)(layoutWidth * deviceSpecificWidthScalingFactor);
        int deviceSpecificContentHeight = (int)(layoutHeight * deviceSpecificHeightScalingFactor);

        // set the dynamically calculated new width
        setMeasuredDimension(actualWidth, actualHeight);

       elementLayout.measure(deviceSpecificContentWidth,
                deviceSpecificContentHeight);


        // Stored last so scroll and trigger code uses the factors of the latest measure.
        this.heightScalingFactor = deviceSpecificHeightScalingFactor;
        this.widthScalingFactor = deviceSpecificWidthScalingFactor;

    }

    @Override
    public int getElementHeight() {
        return elementData.getHeight();
    }

    @Override
    public int getElementWidth() {
        return elementData.getWidth();
    }

    @Override
    public void destroyRegion() {
        // there is no image to detach for this type of page element
    }

    public ElementLayout getElementLayout() {
        return elementLayout;
    }

    @Override
    public int getZIndex() {
        return elementData.getZIndex();
    }

    @Override
    public int getElementX() {
        return this.elementX;
    }

    @Override
    public int getElementY() {
        return this.elementY;
    }

    @Override
    public void setElementX(int x) {
        this.elementX = x;
        this.setLayoutParams(getLayoutParams());
    }

    @Override
    public void setElementY(int y) {
        this.elementY = y;
        this.setLayoutParams(getLayoutParams());
    }


    public void setScrollToY(int y) {
        // Takes an offset in element units, e.g. 300 at factor 1.5 scrolls to 450 px.
        super.setScrollY((int)(y * this.heightScalingFactor));
    }

    public int getScrollToY() {
        // Converts pixels back to element units: 450 / (1.5 * 100) = 3.0, times 100 gives 300; the
        // cast truncates any fraction.
        double unscaledScrollY = getScrollY() / (this.heightScalingFactor * 100);
        return (int)(unscaledScrollY * 100);
    }

    public void setScrollToX(int x) {
        // Horizontal counterpart of the Y pair, using the width factor.
        super.setScrollX((int)(x * this.widthScalingFactor));
    }

    public int getScrollToX() {
        double unscaledScrollX = getScrollX() / (this.widthScalingFactor * 100);
        return (int)(unscaledScrollX * 100);
    }

    private enum ScrollDirection {
        forwards, backwards, noChange;

        static ScrollDirection determineScrollDirection(int currentPosition, int previousPosition) {
            // A lower current position means backwards and a higher one forwards, e.g. 120 after
            // 100 is forwards; equal positions give noChange.
            return currentPosition < previousPosition ? backwards : currentPosition > previousPosition ? forwards : noChange;
        }
    }
}
