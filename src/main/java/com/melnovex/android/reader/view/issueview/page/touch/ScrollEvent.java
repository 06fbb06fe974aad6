package com.melnovex.android.reader.view.issueview.page.touch;

/**
 * A pan from (prevX, prevY) to (x, y), in the view-local coordinates of the touched region.
 */
public class ScrollEvent {

    public final float x;
    public final float y;
    public final float prevX;
    public final float prevY;

    public ScrollEvent(float prevX, float prevY, float x, float y) {
        this.prevX = prevX;
        this.prevY = prevY;
        this.x = x;
        this.y = y;
    }
}
