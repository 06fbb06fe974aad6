package com.melnovex.android.reader.view.library.nativelibrary.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melnovex.android.reader.R;

/**
 * Draws a filled wedge that starts at the top and sweeps clockwise by arcTo degrees.
 */
public class ProgressPieChartView extends View
{
    private static final String TAG = ProgressPieChartView.class.getName();

    /**
     * Canvas angles start at 3 o'clock and increase clockwise, so 270 is 12 o'clock.
     */
    private static final float startPosition = 270f; // Top of the arc
    private Paint progressArcPaint;
    private RectF arcBounds;
    private float arcTo = 0f;


    public ProgressPieChartView(Context context)
    {
        super(context);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init();
    }

    public ProgressPieChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init();
    }

    public ProgressPieChartView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init();
    }

    private void init()
    {
        // Set the colour of the progress arc
        progressArcPaint = new Paint();
        progressArcPaint.setColor(getResources().getColor(R.color.progressPieSpinnerColour));

        // Set the alpha of the progress arc (obtained as a fraction)
        float percentageAlpha = getResources().getFraction(R.fraction.progressPieSpinnerAlpha, 1,1);
        // A fraction of 0.5 gives 127.5, which the cast truncates to 127.
        float alpha = 255 * percentageAlpha;
        progressArcPaint.setAlpha((int)alpha);

        progressArcPaint.setAntiAlias(true);
    }

    private RectF getBoundsBox(float l, float t, float r, float b)
    {
        return new RectF(l,t,r,b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        arcBounds = null;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The bounds are computed on the first draw and again after the view changes size.
        if(arcBounds == null)
        {
            // Get width of the view
            int width   = getRight() - getLeft();

            // Vertical space left once the arc (half the width tall) is taken out
            int heightDelta = getBottom() - getTop() - (width / 2);

            int l = width / 4;
            int t = heightDelta / 2;
            int r = getWidth()  - (width / 4);
            int b = getHeight() - (heightDelta / 2);

            this.arcBounds = getBoundsBox(l, t, r, b);
        }

        // useCenter true fills a pie wedge rather than stroking an arc.
        canvas.drawArc(arcBounds,startPosition,arcTo, true,progressArcPaint);
    }

    public float getArcTo()
    {
        return arcTo;
    }

    /**
     * Sweep in degrees: 0 draws nothing and 360 a full disc.
     */
    public void setArcTo(float arcTo)
    {
        this.arcTo = arcTo;
        invalidate();
    }
}
