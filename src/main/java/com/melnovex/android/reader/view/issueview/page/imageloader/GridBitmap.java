/*
 * Holds one tile of a tiled image: its Bitmap, its rectangle in full-image pixels, and a scaled
 * rectangle that GridDrawable.draw fills in for the current canvas and reuses while the canvas
 * size holds.
 */
package com.melnovex.android.reader.view.issueview.page.imageloader;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class GridBitmap {

    private Bitmap bitmap;
    private Rect unscaledRect;

    private Rect scaledRect;

    public GridBitmap(Bitmap bitmap, Rect unscaledRect) {
        this.bitmap = bitmap;
        this.unscaledRect = unscaledRect;
        this.scaledRect = new Rect();  // scaled rect set in drawable.draw
    }

    public Bitmap getBitmap() {
        return  bitmap;
    }

    public Rect getUnscaledRect() {
        return unscaledRect;
    }

    public void setScaledRect(int left, int top, int right, int bottom) {
        scaledRect.set(left, top, right, bottom);
    }

    public Rect getScaledRect() {
        return scaledRect;
    }

}
