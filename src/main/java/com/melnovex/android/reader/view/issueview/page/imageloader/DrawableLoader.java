package com.melnovex.android.reader.view.issueview.page.imageloader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Interface that abstracts code away from loading an image file into a Drawable
 */
public interface DrawableLoader {
	/**
	 * scaleFactor 1 means original size. maxWidth caps the size loaded in one piece. Throws
	 * IOException when the file cannot be read.
	 */
	public Drawable loadToDrawable(String path, double scaleFactor, int maxWidth, Resources resources) throws IOException;

}
