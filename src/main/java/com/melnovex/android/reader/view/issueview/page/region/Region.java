/*
 * Represents an element drawn with no content of its own as a plain view, positioned and sized
 * from its Element data. Touches are routed through a GestureDetector built from click,
 * double-tap, scroll and, when swipe actions exist, swipe handlers. When the element asks for a
 * highlight, the constructor paints the background in the link highlight colour at alpha 0, and
 * performLinkHighlighting later fades it in and partly back out; for other elements that method
 * does nothing. Position and size setters reassign the layout params so the view is laid out
 * again.
 */
package com.melnovex.android.reader.view.issueview.page.region;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.animation.AccelerateInterpolator;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.model.Element;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Fadeable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Movable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Resizable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Rotatable;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionDoubleTapEvent;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnClickEvent;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnSwipeEvent;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionScrollEvent;
import com.melnovex.android.reader.view.issueview.page.touch.PageRegionGestureListener;

public class Region extends View implements PageElement, Rotatable, Movable, Resizable, Fadeable {

    private static final String TAG = Region.class.getName();

    private final Element elementData;
    private int elementX;
    private int elementY;
    private int elementWidth;
    private int elementHeight;
    private final GestureDetector gestureDetector;

    /**
     * Shared by every region; used only for the fade-in.
     */
    private static final AccelerateInterpolator easeIn = new AccelerateInterpolator();
    /**
     * Alpha targets and millisecond timings of the highlight animation; performLinkHighlighting
     * shows how they combine.
     */
    private static final float LINK_HIGHLIGHT_INITIAL_ALPHA = 0.5F;
    private static final float LINK_HIGHLIGHT_FINAL_ALPHA = 0.10F;
    private static final int LINK_HIGHLIGHT_INITIAL_DELAY = 2000;
    private static final int LINK_HIGHLIGHT_FADE_DURATION = 700;

    /**
     * Constructs a region object around a specific {@link com.melnovex.android.reader.model.Element}
     * data object.
     * @param element the element data
     */
   public Region(Context context, Element element) {

       super(context);
       this.elementData = element;

       this.elementWidth = element.getWidth();
       this.elementHeight = element.getHeight();
       this.elementX = element.getX();
       this.elementY = element.getY();

       DefaultPageRegionOnSwipeEvent pageRegionOnSwipeEvent;
       // Swipe handling is only built when the element defines swipe actions; otherwise the
       // listener gets null for that slot.
       if (elementData.getOnSwipeActions() == null) {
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

       // link highlighting
       if (elementData.showHighlight()) {
           setBackgroundColor(context.getResources().getColor(R.color.link_highlight_color));
           // Start fully transparent so the highlight stays hidden until performLinkHighlighting
           // animates it in; without a highlight the view has no background and draws nothing.
           setAlpha(0F);
       }
   }

    public void performLinkHighlighting() {
        // link highlighting
        if (elementData.showHighlight()) {
            // Timeline: the fade-in waits 700 ms, then rises from 0 to 0.5 over 350 ms; the
            // fade-out starts after it ends plus its own 2000 ms delay, at 3050 ms, and reaches
            // 0.1 at 3750 ms.
            ObjectAnimator linkFadeIn = ObjectAnimator.ofFloat(this, "alpha", 0F, LINK_HIGHLIGHT_INITIAL_ALPHA).setDuration(LINK_HIGHLIGHT_FADE_DURATION/2);
            linkFadeIn.setStartDelay(LINK_HIGHLIGHT_FADE_DURATION);
            linkFadeIn.setInterpolator(easeIn);
            // The fade-out keeps the animator's default interpolator, unlike the ease-in above,
            // and ends on a faint 0.1 tint rather than hiding the region.
            ObjectAnimator linkFadeOut = ObjectAnimator.ofFloat(this, "alpha", LINK_HIGHLIGHT_INITIAL_ALPHA, LINK_HIGHLIGHT_FINAL_ALPHA).setDuration(LINK_HIGHLIGHT_FADE_DURATION);
            linkFadeOut.setStartDelay(LINK_HIGHLIGHT_INITIAL_DELAY);
            AnimatorSet linkHighlighting = new AnimatorSet();
            linkHighlighting.setupEndValues();
            linkHighlighting.play(linkFadeIn).before(linkFadeOut);
            linkHighlighting.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        // Always consumes the event so the detector sees the full gesture sequence.
        return true;
    }

    @Override
    @ViewDebug.ExportedProperty(deepExport=true, prefix="layout_")
    public ElementLayout.ElementLayoutParams getElementLayoutParams() {
        // Built from the current fields on each call so it reflects the latest move or resize.
        return new ElementLayout.ElementLayoutParams(this.elementX, this.elementY, this.elementWidth, this.elementHeight);
    }

    @Override
    public void load(String rootFolder, String realFileName, String issueCacheKey) {
        // ignore for this type of page element
    }

    @Override
    public void setElementHeight(int height) {
        this.elementHeight = height;
        // Reassigning the same layout params requests a new layout for the changed size.
        this.setLayoutParams(getLayoutParams());
    }

    @Override
    public void setElementWidth(int width) {
        this.elementWidth = width;
        this.setLayoutParams(getLayoutParams());
    }

    @Override
    public int getElementHeight() {
        return elementHeight;
    }

    @Override
    public int getElementWidth() {
        return elementWidth;
    }

    @Override
    public void destroyRegion() {
        // there is no image to detach for this type of page element
    }


    @Override
    public int getZIndex() {
        return elementData.getZIndex();
    }

    @Override
    public boolean canScrollHorizontally (int direction) {
        // Ignores direction; reports only whether the element defines a horizontal swipe.
        return elementData.containsHorizontalSwipe();
    }

    @Override
    public boolean canScrollVertically (int direction) {
        return elementData.containsVerticalSwipe();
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
        // Same relayout request as the size setters, here for the new position.
        this.setLayoutParams(getLayoutParams());
    }

    @Override
    public void setElementY(int y) {
        this.elementY = y;
        this.setLayoutParams(getLayoutParams());
    }
}
