/*
 * Draws an image split into a grid of tile bitmaps, stretching the whole grid onto the canvas.
 * addChildBitmap stores each tile and grows the total width and height to the farthest right and
 * bottom edge seen. draw scales each tile's unscaled rect by canvas size over those totals and
 * caches the result in its GridBitmap. It recomputes only when the canvas size differs from the
 * last computed one. Every cell must be filled before draw or recycle, since both use each cell.
 */
package com.melnovex.android.reader.view.issueview.page.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.common.math.DoubleMath;

import java.math.RoundingMode;

public class GridDrawable extends Drawable {

    private static final String TAG = GridDrawable.class.getName();

    private GridBitmap[][] grid;

    private int totalWidth = 0;
    private int totalHeight = 0;

    /**
     * Both start at 0, so the first draw on a nonzero canvas always computes the scaled rects.
     */
    private int canvasWidth;
    private int canvasHeight;

    private final int DEFAULT_PAINT_FLAGS = Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;

    private final Paint paint;;

    public GridDrawable(int rows, int columns) {
        grid = new GridBitmap[rows][columns];
        paint = new Paint(DEFAULT_PAINT_FLAGS);
    }

    @Override
    public void draw(Canvas canvas) {

        // Same canvas size as last time, so the cached scaled rects are drawn without
        // recomputation.
        if (canvas.getHeight() == canvasHeight && canvas.getWidth() == canvasWidth) {
            for (int i = 0; i < grid.length; i++) {
                for (int j = 0; j < grid[i].length; j++) {
                    GridBitmap gridBitmap = grid[i][j];
                    Bitmap bitmap = gridBitmap.getBitmap();
                    canvas.drawBitmap(bitmap, null, gridBitmap.getScaledRect(), paint);
                }
            }

        } else {

            final double heightScaleFactor = (double) canvas.getHeight() / totalHeight;
            final double widthScaleFactor = (double) canvas.getWidth() / totalWidth;
            for (int row = 0; row < grid.length; row++) {
                for (int column = 0; column < grid[row].length; column++) {
                    //TODO figure out rounding
                    GridBitmap gridBitmap = grid[row][column];
                    Bitmap bitmap = gridBitmap.getBitmap();
                    Rect bitmapRect = gridBitmap.getUnscaledRect();

                    // Starts round down and sizes round up, so neighbouring tiles meet or overlap
                    // by a pixel instead of leaving gaps. Example: total width 600 on a 400 canvas
                    // gives a factor of 2/3; a tile at left 256, width 256 maps to x 170, width
                    // 171, ending at 341, and the next tile at 512 starts at 341.
                    int columnX = DoubleMath.roundToInt(bitmapRect.left * widthScaleFactor, RoundingMode.DOWN);
                    int currentWidth = DoubleMath.roundToInt(bitmapRect.width() * widthScaleFactor, RoundingMode.UP);



                    int currentY = DoubleMath.roundToInt(bitmapRect.top * heightScaleFactor, RoundingMode.DOWN);
                    int currentHeight = DoubleMath.roundToInt(bitmapRect.height() * heightScaleFactor, RoundingMode.UP);



                    gridBitmap.setScaledRect(columnX, currentY, columnX + currentWidth , currentY + currentHeight);
                    canvas.drawBitmap(bitmap, null, gridBitmap.getScaledRect(), paint);
                }
            }

            // Recorded only after drawing, so the next draw at this size takes the cached path.
            this.canvasWidth = canvas.getWidth();
            this.canvasHeight = canvas.getHeight();
        }
    }

    /**
     * Frees every tile bitmap, so the drawable must not be drawn afterwards.
     */
    public void recycle() {
        for (int row = 0; row < grid.length; row++) {
            for (int column = 0; column < grid[row].length; column++) {
                grid[row][column].getBitmap().recycle();
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since tiles may carry alpha and setAlpha can fade the whole
        // grid.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        int oldAlpha = paint.getAlpha();
        // Invalidates only on a real change, avoiding redraws for repeated equal values.
        if (alpha != oldAlpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    /**
     * Example: a tile with left 512, width 88, top 256 and height 200 raises the totals to at
     * least 600 by 456. The row and column must lie within the sizes given to the constructor.
     */
    public void addChildBitmap(GridBitmap bitmap, int row, int column) {
        Rect unscaledRect = bitmap.getUnscaledRect();
        if (unscaledRect.left + unscaledRect.width() > totalWidth) {
            totalWidth = unscaledRect.left + unscaledRect.width();
        }
        if (unscaledRect.top + unscaledRect.height() > totalHeight) {
            totalHeight = unscaledRect.top + unscaledRect.height();
        }

        grid[row][column] = bitmap;
    }

}
