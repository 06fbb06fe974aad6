/*
 * Displays an element's image as a view whose position, size, clip margins and rotation start out
 * as copies of the Element data it is built from. Touches go to a GestureDetector wired to click,
 * double-tap, scroll and, when the element has swipe actions, swipe handlers. Clip margins and
 * pivots are kept in element units and converted to pixels by the ratio of the view's laid-out
 * size to the element's size, so pivots set before layout collapse to 0. Clip setters only redraw,
 * while position and size setters reassign the layout params so the view is laid out again;
 * destroyRegion hands the view to the recycling service.
 */
package com.melnovex.android.reader.view.issueview.page.region;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewDebug;
import android.widget.ImageView;

import com.melnovex.android.reader.model.Element;
import com.melnovex.android.reader.view.issueview.page.ImageViewRecyclingService;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Clipable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Fadeable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Movable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Resizable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Rotatable;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionDoubleTapEvent;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnClickEvent;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnSwipeEvent;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionScrollEvent;
import com.melnovex.android.reader.view.issueview.page.touch.PageRegionGestureListener;
import com.google.common.math.DoubleMath;

import java.math.RoundingMode;

public class ImageRegion extends ImageView implements PageElement, Clipable, Resizable, Movable, Fadeable, Rotatable {

    private static final String TAG = ImageRegion.class.getName();

    /**
     * Source data; the scale factors below always divide by its width and height, not by the
     * movable copies in the fields that follow.
     */
    private Element elementData;
    /**
     * Position and size in element units, reported through getElementLayoutParams.
     */
    private int elementX;
    private int elementY;
    private int elementWidth;
    private int elementHeight;
    private final GestureDetector gestureDetector;
    /**
     * Margins cut from each edge when drawing, in element units; onDraw scales them to pixels.
     */
    private int rightClip;
    private int leftClip;
    private int topClip;
    private int bottomClip;

    private final ImageViewRecyclingService imageViewRecyclingService;

    public ImageRegion(Context context, Element elementData, ImageViewRecyclingService imageViewRecyclingService) {
        super(context);
        this.elementData = elementData;
        this.imageViewRecyclingService = imageViewRecyclingService;

        // FIT_XY stretches the image to the view's exact bounds, which matches the clip scaling in
        // onDraw that maps element units straight onto the view's width and height.
        setScaleType(ScaleType.FIT_XY);

        this.elementWidth = elementData.getWidth();
        this.elementHeight = elementData.getHeight();
        this.rightClip = elementData.getRightClip();
        this.leftClip = elementData.getLeftClip();
        this.topClip = elementData.getTopClip();
        this.bottomClip = elementData.getBottomClip();
        this.elementX = elementData.getX();
        this.elementY = elementData.getY();

        setRotation(elementData.getRotation());

        DefaultPageRegionOnSwipeEvent pageRegionOnSwipeEvent;
        // No swipe handler is created when the element has no swipe actions; the listener then
        // gets null for that slot.
        if (elementData.getOnSwipeActions() == null ) {
            pageRegionOnSwipeEvent = null;
        } else {
            pageRegionOnSwipeEvent = new DefaultPageRegionOnSwipeEvent(context, elementData.getOnSwipeActions());
        }

        PageRegionGestureListener pageRegionGestureListener = new PageRegionGestureListener(
                new DefaultPageRegionOnClickEvent(context, elementData, this),
                new DefaultPageRegionDoubleTapEvent(context),
                new DefaultPageRegionScrollEvent(context),
                pageRegionOnSwipeEvent);
        this.gestureDetector = new GestureDetector(context, pageRegionGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        // Returning true claims the whole touch sequence, so the detector also receives the moves
        // and ups that follow the down event.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: element width 200, view width 400, leftClip 10 and rightClip 5 give a factor of
        // 2, so x runs from 20 to 400 - 10 = 390; HALF_DOWN turns a scaled 2.5 into 2.
        canvas.clipRect(scaleWidth(leftClip, RoundingMode.HALF_DOWN),
                scaleHeight(topClip, RoundingMode.HALF_DOWN),
                getWidth() - scaleWidth(rightClip, RoundingMode.HALF_DOWN),
                getHeight() - scaleHeight(bottomClip, RoundingMode.HALF_DOWN));
        super.onDraw(canvas);
    }


    @Override
    @ViewDebug.ExportedProperty(deepExport = true, prefix = "layout_")
    public ElementLayout.ElementLayoutParams getElementLayoutParams() {
        // Built fresh from the current fields on each call, so it reflects the latest setElementX,
        // setElementY, setElementWidth and setElementHeight values.
        return new ElementLayout.ElementLayoutParams(this.elementX, this.elementY, this.elementWidth, this.elementHeight);
    }

    @Override
    public void load(String rootFolder, String realFileName, String issueCacheKey) {
        // ignore for this type of page element
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Visibility is only switched on here; when the display flag is false the current
        // visibility is left as it is.
        if (this.elementData.getDisplay()) {
            this.setVisibility(VISIBLE);
        }
        // apply the element's opacity (given in percent)
        if (this.elementData.getOpacity() < 100) {
            // For example an opacity of 40 gives alpha 0.4; values of 100 or more leave alpha
            // unchanged.
            this.setAlpha(this.elementData.getOpacity() / 100f);
        }
    }

    @Override
    public void destroyRegion() {
        // Animations are cleared before the view is handed back for reuse, so a recycled view does
        // not carry this element's animation along.
        this.clearAnimation();
        imageViewRecyclingService.recycleImageView(this);
    }

    private int scaleHeight(float height, RoundingMode roundingMode) {
        // Factor is laid-out height over element height, e.g. 300 px for a 150-unit element gives
        // 2.0; before layout the height is 0, so every clip scales to 0.
        float scalingFactor = this.getHeight() / (float)this.elementData.getHeight();
        return DoubleMath.roundToInt(scaleFloat(height, scalingFactor), roundingMode);
    }

    private int scaleWidth(float width, RoundingMode roundingMode) {
        float scalingFactor = this.getWidth() / (float)this.elementData.getWidth();
        return DoubleMath.roundToInt(scaleFloat(width, scalingFactor), roundingMode);
    }

    private float scaleFloat(float input, float scalingFactor) {
        // Zero margins skip the multiplication, so an unclipped edge stays 0 even when the element
        // size is 0 and the factor is infinite or NaN, which roundToInt would reject.
        if (input == 0D) {
            return 0F;
        }
        return (input * scalingFactor);
    }

    @Override
    public int getLeftClip() {
        return this.leftClip;
    }

    @Override
    public void setLeftClip(int clipWidth) {
        // invalidate makes onDraw run again with the new clip; no relayout is needed because the
        // view's bounds do not change.
        this.leftClip = clipWidth;
        this.invalidate();
    }

    @Override
    public int getTopClip() {
        return this.topClip;
    }

    @Override
    public void setTopClip(int clipHeight) {
        this.topClip = clipHeight;
        this.invalidate();
    }

    @Override
    public int getBottomClip() {
        return this.bottomClip;
    }

    @Override
    public void setBottomClip(int clipHeight) {
        this.bottomClip = clipHeight;
        this.invalidate();
    }

    @Override
    public int getRightClip() {
        return this.rightClip;
    }

    @Override
    public void setRightClip(int clipWidth) {
        this.rightClip = clipWidth;
        this.invalidate();
    }

    @Override
    public int getElementHeight() {
        return this.elementHeight;
    }

    @Override
    public void setElementHeight(int height) {
        this.elementHeight = height;
        // Reassigning the existing layout params requests a new layout, so the parent can pick up
        // the changed size.
        this.setLayoutParams(this.getLayoutParams());
    }

    @Override
    public int getElementWidth() {
        return this.elementWidth;
    }

    @Override
    public void setElementWidth(int width) {
        this.elementWidth = width;
        this.setLayoutParams(this.getLayoutParams());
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
        // Same relayout request as the size setters, here for the new position.
        this.elementX = x;
        this.setLayoutParams(getLayoutParams());
    }

    @Override
    public void setElementY(int y) {
        this.elementY = y;
        this.setLayoutParams(getLayoutParams());
    }

    @Override
    public int getZIndex() {
        return elementData.getZIndex();
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    @Override
    public void setPivotX(float pivotX) {
        // Pivot arrives in element units and is scaled to pixels, e.g. pivot 50 on a 100-unit
        // element drawn 300 px wide becomes 150; before layout the width is 0 and the pivot
        // becomes 0.
        float scalingFactor = this.getWidth() / (float)this.elementData.getWidth();
        float rotationPivotX = (scalingFactor * pivotX);
        super.setPivotX(rotationPivotX);
    }

    @Override
    public void setPivotY(float pivotY) {
        float scalingFactor = this.getHeight() / (float)this.elementData.getHeight();
        float rotationPivotY = (scalingFactor * pivotY);
        super.setPivotY(rotationPivotY);
    }

    @Override
    public boolean canScrollHorizontally (int direction) {
        // The direction argument is ignored: the answer depends only on whether the element
        // defines a horizontal swipe.
        return elementData.containsHorizontalSwipe();
    }

    @Override
    public boolean canScrollVertically (int direction) {
        return elementData.containsVerticalSwipe();
    }
}
