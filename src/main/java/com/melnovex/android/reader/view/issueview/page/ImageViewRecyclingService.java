/*
 * Releases the image an ImageView shows. A BitmapDrawable has its bitmap recycled and a
 * GridDrawable has recycle called; the view is then cleared of both bitmap and drawable so it
 * cannot draw the recycled image. A null view, or one with no drawable, is left untouched.
 */
package com.melnovex.android.reader.view.issueview.page;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melnovex.android.reader.view.issueview.page.imageloader.GridDrawable;

public class ImageViewRecyclingService {

    public void recycleImageView(ImageView imageView) {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
	        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
	            bitmapDrawable.getBitmap().recycle();
            }
        }
        if (drawable instanceof GridDrawable) {
            GridDrawable gridDrawable = (GridDrawable) drawable;
            gridDrawable.recycle();
        }
        imageView.setImageBitmap(null);
        imageView.setImageDrawable(null);
    }
}
