/*
 * Called with the ImageView after a loaded image has been set on it.
 */
package com.melnovex.android.reader.view.issueview.page.imageloader;

import android.widget.ImageView;

public interface ImageLoadedCallback {
    void imageLoaded(ImageView imageView);
}
