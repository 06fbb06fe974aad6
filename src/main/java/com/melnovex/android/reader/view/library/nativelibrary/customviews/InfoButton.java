/*
 * Draws the info button by hand: a filled rectangle with a tinted info icon centred in it, plus
 * two triangles sharing one vertical edge at the rectangle's right side. The right-facing triangle
 * uses the rectangle's colour, and the left-facing one uses its own colour and starts transparent.
 * Width and the three alphas have getter/setter pairs in the form ObjectAnimator expects, and each
 * alpha setter updates its paint and invalidates. A width of 0 is replaced by the laid-out width
 * on the first draw.
 */
package com.melnovex.android.reader.view.library.nativelibrary.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnovex.android.reader.R;

// Info button drawn by hand so that its width and alphas can be animated
public class InfoButton extends View
{
    private Paint infoIconPaint;
    private Paint rectFillPaint;
    private Paint rightFacingTrianglePaint;
    private Paint leftFacingTrianglePaint;
    /**
     * 0 means "not yet set"; onDraw then adopts getWidth() once.
     */
    private int buttonWidth = 0;
    /**
     * Starting alphas: right triangle and icon opaque, left triangle fully transparent.
     */
    private int rightFacingAlpha = 255;
    private int leftFacingAlpha = 0;
    private int iconAlpha = 255;

    public InfoButton(Context context)
    {
        super(context);
        init(context);
    }

    public InfoButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public InfoButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context,attrs,defStyle);
        init(context);
    }

    /**
     * Every constructor calls this, so the paints exist before onDraw or any alpha setter runs.
     */
    private void init(Context context)
    {
        int colour = context.getResources().getColor(R.color.infobuttonbackground);
        rectFillPaint = getPaint(colour);
        // Shares the rectangle's colour, so the right-facing triangle reads as a point on the
        // rectangle.
        rightFacingTrianglePaint = getPaint(colour);
        rightFacingTrianglePaint.setAlpha(rightFacingAlpha);

        colour = context.getResources().getColor(R.color.infobuttonlefttriangle);
        leftFacingTrianglePaint = getPaint(colour);
        leftFacingTrianglePaint.setAlpha(leftFacingAlpha);

        // Tint the icon with a PorterDuffColorFilter
        infoIconPaint = new Paint();
        infoIconPaint.setAlpha(iconAlpha);
        // SRC_ATOP keeps the bitmap's own alpha and replaces its colour, recolouring the icon
        // without changing its shape.
        infoIconPaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.infobuttontint), PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Once the width is non-zero, that value is kept even if getWidth() later differs.
        buttonWidth = buttonWidth == 0 ? getWidth() : buttonWidth;
        // Both triangles are a third of the button height and half as wide,
        // drawn from the same edge in opposite directions
        int triangleHeight = Math.round(getHeight() / 3);
        // Integer division runs before Math.round. A height of 90 gives a triangle height of 30
        // and a width of 15; a height of 100 gives 33 and 16.
        int triangleWidth = Math.round(getHeight() / 6);
        // Fill the rectangle
        canvas.drawRect(0, 0, buttonWidth - triangleWidth, getHeight(), rectFillPaint);
        // Draw the actual icon

        // Getting the information button icon from resources
        Bitmap infoButtonIcon = getInfoButtonIconFromResource();
        // Centre the image within the rectangle
        int imageX = ((buttonWidth-triangleWidth)/2) - (infoButtonIcon.getWidth()/2);
        // The icon is centred in the rectangle, which ends triangleWidth short of buttonWidth. For
        // example, a width of 200, a triangle width of 15 and a 40-pixel icon give imageX = 92 -
        // 20 = 72.
        int imageY = (getHeight()/2) - (infoButtonIcon.getHeight()/2);
        // Draw the image at the coordinates
        canvas.drawBitmap(infoButtonIcon, imageX, imageY, infoIconPaint);
        // Colour the right-facing triangle fill
        Path rightFacingTrianglePath = getRightFacingTrianglePath(buttonWidth - triangleWidth, getHeight() - (triangleHeight * 2), triangleWidth, triangleHeight);
        // Both triangles start at x = buttonWidth - triangleWidth and y = height - 2 *
        // triangleHeight. With a height of 90, they span y 30 to 60, centred. Swapping the two
        // alphas flips which way the point faces.
        canvas.drawPath(rightFacingTrianglePath, rightFacingTrianglePaint);
        // Draw the left-facing triangle fill
        Path leftFacingTrianglePath = getLeftFacingTrianglePath(buttonWidth-triangleWidth, getHeight()-(triangleHeight*2), triangleWidth, triangleHeight);
        // Drawn after the rectangle because it points back into it and must show on top of the
        // fill.
        canvas.drawPath(leftFacingTrianglePath, leftFacingTrianglePaint);

        super.onDraw(canvas);
    }

    private Bitmap getInfoButtonIconFromResource(){
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_info_button);
    }

    /**
     * The vertical edge runs from (x, y) down by height, and the apex lies width to the right at
     * mid-height. For example, (185, 30, 15, 30) gives the points (185,30), (185,60) and (200,45).
     */
    private Path getRightFacingTrianglePath(int x, int y, int width, int height) {
        Point p1 = new Point(x, y);
        Point p2 = new Point(p1.x, p1.y + height);
        Point p3 = new Point(p1.x + width, p1.y + (height/2));
        return getTrianglePath(p1,p2,p3);
    }

    private Path getLeftFacingTrianglePath(int x, int y, int width, int height)  {
        Point p1 = new Point(x,y);
        Point p2 = new Point(p1.x, p1.y + height);
        Point p3 = new Point(p1.x - width, p1.y + (height/2));
        return getTrianglePath(p1, p2, p3);
    }

    /**
     * The path returns to p1 explicitly, so close() adds no further segment.
     */
    private Path getTrianglePath(Point p1, Point p2, Point p3)
    {
        Path path = new Path();
        path.moveTo(p1.x,p1.y);
        path.lineTo(p2.x,p2.y);
        path.lineTo(p3.x,p3.y);
        path.lineTo(p1.x,p1.y);
        path.close();
        return path;
    }

    private Paint getPaint(int colour){
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colour);
        return paint;
    }

    public int getButtonWidth(){
        return buttonWidth;
    }

    public void setButtonWidth(int buttonWidth) {
        this.buttonWidth = buttonWidth;
        // Replaces the layout params with RelativeLayout ones at the current height, which
        // triggers a new layout at the new width.
        setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, getHeight()));
    }

    public int getRightFacingAlpha(){
        return rightFacingAlpha;
    }

    /**
     * Paint.setAlpha takes 0 to 255; invalidate redraws so each animation step shows.
     */
    public void setRightFacingAlpha(int rightFacingAlpha){
        this.rightFacingAlpha = rightFacingAlpha;
        rightFacingTrianglePaint.setAlpha(rightFacingAlpha);
        invalidate();
    }

    public int getLeftFacingAlpha(){
        return leftFacingAlpha;
    }

    public void setLeftFacingAlpha(int leftFacingAlpha){
        this.leftFacingAlpha = leftFacingAlpha;
        leftFacingTrianglePaint.setAlpha(leftFacingAlpha);
        invalidate();
    }

    public int getIconAlpha(){
        return iconAlpha;
    }

    public void setIconAlpha(int iconAlpha){
        this.iconAlpha = iconAlpha;
        infoIconPaint.setAlpha(iconAlpha);
        invalidate();
    }
}
