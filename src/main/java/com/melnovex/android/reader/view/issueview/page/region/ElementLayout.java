package com.melnovex.android.reader.view.issueview.page.region;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.math.DoubleMath;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Places PageElement children using page coordinates given in unscaled units, multiplied by one
 * scaling factor. Any other child is treated as a frame that covers the whole scaled page.
 */
public class ElementLayout extends ViewGroup {
    private static final String TAG = ElementLayout.class.getName();

    // Default scaling factor. This scaling factor changes according to orientation
    private float scalingFactor = 1f;

    /**
     * Sorts in ascending z. Collections.sort is stable, so elements with equal z keep their
     * current child order.
     */
    private static Comparator<PageElement> PAGE_ELEMENT_Z_ORDER_COMPARATOR = new Comparator<PageElement>() {

        public int compare(PageElement l, PageElement r) {
            return l.getZIndex() < r.getZIndex() ? -1 :
                    l.getZIndex() == r.getZIndex() ? 0 : 1;
        }

    };


    /** The width of the page unscaled by the scaling factor. */
    private int unscaledPageWidth = -1;

    /** The height of the page unscaled by the scaling factor. */
    private int unscaledPageHeight = -1;

    /** The width after scaling + rounding: unscaledPageWidth * scale rounded up **/
    private int width;

    /** The height after scaling + rounding: unscaledPageHeight * scale rounded up **/
    private int height;

    public ElementLayout(Context context) {
        super(context);
        //We can't rely on unscaled width and height for setting up the page.
        //Deprecate this constructor of this ViewGroup and don't use it
        throw new IllegalStateException("page layout called with wrong constructor!");
    }

    /**
     * The only programmatic constructor that works. The AttributeSet constructor also works, but
     * then setUnscaledDimensions must be called before the first measure or onMeasure throws.
     */
    public ElementLayout(Context context, int unscaledPageWidth, int unscaledPageHeight) {
        super(context);
        setUnscaledDimensions(unscaledPageWidth, unscaledPageHeight);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

    }

    public ElementLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public ElementLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //We can't rely on unscaled width and height for setting up the page.
        //Deprecate this constructor of this ViewGroup and don't use it
        throw new IllegalStateException("page layout called with wrong constructor!");
    }

    public void setUnscaledDimensions(int unscaledPageWidth, int unscaledPageHeight){
        this.unscaledPageWidth = unscaledPageWidth;
        this.unscaledPageHeight = unscaledPageHeight;

    }

    public float getScalingFactor(){
        return scalingFactor;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //The scaling factor is computed here rather than in the constructor, since onMeasure can get called
        //several times.
        if(unscaledPageWidth <= 0 || unscaledPageHeight <= 0){
            throw new IllegalStateException("Unscaled page dimensions have not been set. Client code must call setUnscaledDimensions(width, height) before onMeasure is called");
        }
        // Example in portrait: spec width 1000 and unscaled width 768 give a factor of about
        // 1.302. An unscaled height of 1024 then becomes about 1333.3, which rounds up to 1334. In
        // landscape the factor comes from height instead, so the measured width may exceed the
        // spec width.
        int orientation = getResources().getConfiguration().orientation;
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        //Scaled by height in landscape and by width in portrait
        scalingFactor = orientation == Configuration.ORIENTATION_LANDSCAPE ? (float) height / unscaledPageHeight : (float) width / unscaledPageWidth;

        // Scale the page width and height by the same factor used for the elements, rounding
        // to handle non-integer values
        height = DoubleMath.roundToInt(unscaledPageHeight * scalingFactor, RoundingMode.UP); // UP to avoid small none-element edge sliver
        width = DoubleMath.roundToInt(unscaledPageWidth * scalingFactor, RoundingMode.UP);

        // Always use the scaled width and height, ignoring the size of the MeasureSpec
        setMeasuredDimension(width, height);
        //Measure the scaled heights and widths for each child view based on the scaling factor in effect
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);

            if (v instanceof PageElement) {
                PageElement pageElement = (PageElement) v;
                // These sizes are truncated toward zero, while onLayout rounds edges outward. A
                // child can therefore be laid out about one pixel larger than it was measured.
                int scaledWidth = (int) (pageElement.getElementWidth() * scalingFactor);
                int scaledHeight = (int) (pageElement.getElementHeight() * scalingFactor);
                // MeasureSpec.getSize on a plain int only masks off the mode bits. The child
                // receives a spec with mode 0, which is UNSPECIFIED.
                v.measure(MeasureSpec.getSize(scaledWidth), MeasureSpec.getSize(scaledHeight));
            }
            else {
                // Non-element children are measured and laid out at the scaled width and height.
                v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }

        }

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        //position child views based on x/y of element data and scaling factor
        // NOTE: if element is NOT a PageElement, it has no element data, and is treated as a framing layout view instead
        for(int i =0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child instanceof PageElement) {
                PageElement pageElement = (PageElement) child;
                // Called on every layout pass, so every PageElement child must return real params.
                ElementLayoutParams layoutParams = pageElement.getElementLayoutParams();

                // We set x and y position by direction rounding, and then calculate the width by adding the element
                // x and y coordinates to the scaled elements positioning, then rounding. This ensures
                // any floats don't cause an underflow when they're lined up and translated into actual pixels
                child.layout(DoubleMath.roundToInt(layoutParams.x * scalingFactor, RoundingMode.DOWN),
                        DoubleMath.roundToInt(layoutParams.y * scalingFactor, RoundingMode.DOWN),
                        DoubleMath.roundToInt(layoutParams.x * scalingFactor + layoutParams.width * scalingFactor, RoundingMode.UP),
                        DoubleMath.roundToInt(layoutParams.y * scalingFactor + layoutParams.height * scalingFactor, RoundingMode.UP));
            }
            else {
                child.layout(0, 0, width, height);
            }
        }

    }

    public void stopAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.clearAnimation();
        }
    }

    public List<PageElement> getPageElements() {
        List<PageElement> pageElements = new ArrayList<PageElement>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            if (view instanceof PageElement) {
                PageElement pageElement = (PageElement) view;
                pageElements.add(pageElement);
            }
        }
        return pageElements;
    }

    /**
     * The argument is not used. Every page element is reordered, highest z last so it draws on
     * top, and non-element children end up behind all page elements.
     */
    public void putPageElementInCorrectZOrder(PageElement outOfPlaceElement){
        //bring all page elements to front in ascending Z order
        List<PageElement> pageElements = getPageElements();
        Collections.sort(pageElements, PAGE_ELEMENT_Z_ORDER_COMPARATOR);
        for(PageElement p : pageElements){
            bringChildToFront((View)p);
        }
    }

    /**
     * x, y, width and height are all in unscaled page units.
     */
    public static class ElementLayoutParams extends ViewGroup.LayoutParams {

        //The x and y values for placing the view unscaled on the page
        public int x;
        public int y;

        public ElementLayoutParams(int x, int y, int width, int height) {
            super(width, height);

            //No need to scale the params here because they get scaled at layout time
            this.x = x;
            this.y = y;
        }
    }

}
