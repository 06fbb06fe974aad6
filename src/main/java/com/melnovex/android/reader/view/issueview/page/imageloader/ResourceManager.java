/*
 * Contract for loading an image file at a scale into a target, and for dropping pending loads.
 */
package com.melnovex.android.reader.view.issueview.page.imageloader;

import android.content.Context;

public interface ResourceManager<T> {
    void loadImageFromPath(String filepath, T objectToSetImage, Context context, double scaleFactor, ImageLoadedCallback callback);
	void clearQueue();
}
