package com.melnovex.android.reader.view.issueview.page.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.common.math.DoubleMath;

import java.io.IOException;
import java.math.RoundingMode;

public class NonCachingDrawableLoader implements DrawableLoader {

	private static final String TAG = NonCachingDrawableLoader.class.getName();
	/**
	 * Edge length in pixels of each tile when an image is decoded in pieces.
	 */
	private static final int TILE_SIZE = 256;

	public NonCachingDrawableLoader() {}

	@Override
	public Drawable loadToDrawable(String filePath, double scaleFactor, final int maxWidth, Resources resources) throws IOException
	{
        Options options = new Options();
        options.inJustDecodeBounds = true;
        options.inPreferQualityOverSpeed = false;
        // reads only the size, into outWidth and outHeight
        BitmapFactory.decodeFile(filePath, options);

        // scaleFactor of 1 should just be the original resource

        // provide options.inSampleSize
        if (scaleFactor != 1) {
            int uncompressedWidth = options.outWidth;
            int uncompressedHeight = options.outHeight;
            int desiredWidth = DoubleMath.roundToInt((double) uncompressedWidth * scaleFactor, RoundingMode.DOWN);
            int desiredHeight = DoubleMath.roundToInt((double) uncompressedHeight * scaleFactor,RoundingMode.DOWN);
            options.inSampleSize = calculateInSampleSize(options, desiredWidth, desiredHeight);
        }

        Drawable drawable;
        // maxWidth limits both width and height.
        if (options.outWidth > maxWidth || options.outHeight > maxWidth) {
            // take tiled approach to load image
            drawable = loadTiledImage(filePath, options, TILE_SIZE);

        } else {
            // load single image
            drawable = loadSingleImage(filePath, options, resources);
        }

        return drawable;
    }

    private Drawable loadSingleImage(String filePath, Options options, Resources resources) {
        options.inJustDecodeBounds = false;
        Bitmap result = null;
        result = BitmapFactory.decodeFile(filePath, options);

        return (new BitmapDrawable(resources, result));
    }

    private Drawable loadTiledImage(String filePath, Options options, int tileSize) throws IOException {
        BitmapRegionDecoder brd = BitmapRegionDecoder.newInstance(filePath, false);

        try {
            // Example: a height of 600 gives 3 rows, 0-256, 256-512 and 512-600. The last row
            // takes the remainder.
            int rows = (int) Math.ceil((float) brd.getHeight() / tileSize);
            int columns = (int) Math.ceil((float) brd.getWidth() / tileSize);

            GridDrawable drawable = new GridDrawable(rows, columns);
            drawable.setBounds(0, 0, options.outWidth, options.outHeight);

            for (int row = 0; row < rows; row++) {

                // calculating top and bottom up here means we don't have to do it for every column
                final int top = row * tileSize;
                final int bottom;
                if (row == rows - 1) {
                    bottom = brd.getHeight(); // always the last tile in the column for the bottom
                } else {
                    bottom = top + tileSize;
                }

                for (int column = 0; column < columns; column++) {
                    final int left = column * tileSize;
                    final int right;
                    if (column == columns - 1) {
                        right = brd.getWidth(); // always the last tile in the row for the right
                    } else {
                        right = left + tileSize;
                    }

                    Rect currentTile = new Rect(left, top, right, bottom);

                    Bitmap bitmap = brd.decodeRegion(currentTile, options);
                    drawable.addChildBitmap(new GridBitmap(bitmap, currentTile), row, column);
                }
            }

            return drawable;
        } finally {
            // Frees the decoder even if a region fails to decode. Tiles already decoded are
            // separate bitmaps.
            brd.recycle();
        }
    }


    private static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
		// Raw height and width from image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image no larger than requested keeps 1, so no downsampling.
		if (height > reqHeight || width > reqWidth) {

			// Example: 3000x2000 requested at 1000x1000 gives ratios 2 and 3, and the smaller one,
			// 2, is used.
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will guarantee
			// a final image with both dimensions larger than or equal to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

}
