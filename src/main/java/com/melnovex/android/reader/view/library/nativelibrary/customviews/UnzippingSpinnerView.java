/*
 * Draws an open ring segment with a semi-transparent stroke, centred in the view and sized from
 * half its width. Every constructor enables drawing and then calls init, so the paint is set up
 * once from colour and fraction resources before the first onDraw. onDraw recomputes the bounds
 * from the current size on each pass, so the ring follows layout changes.
 */
package com.melnovex.android.reader.view.library.nativelibrary.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melnovex.android.reader.R;

public class UnzippingSpinnerView extends View {

    private static final String TAG = UnzippingSpinnerView.class.getName();

    private Paint spinnerColour;
    private float arcTo = 36;

    public UnzippingSpinnerView(Context context) {
        super(context);
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
        init();
    }

    public UnzippingSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        init();
    }

    public UnzippingSpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        init();
    }

    private void init() {
        spinnerColour = new Paint();
        spinnerColour.setColor(getResources().getColor(R.color.unzippingSpinnerColour));
        // With base 1, a fraction resource of 50% gives 0.5; times 255 that is 127.5, which the
        // int cast below truncates to alpha 127.
        float percentageAlpha = getResources().getFraction(R.fraction.unzippingSpinnerAlpha, 1, 1);
        float alpha = 255 * percentageAlpha;
        spinnerColour.setAlpha((int)alpha);
        spinnerColour.setAntiAlias(true);
        spinnerColour.setStyle(Paint.Style.STROKE);
        // The width is in pixels and is centred on the rectangle's edge, so half the stroke lies
        // outside the computed bounds.
        spinnerColour.setStrokeWidth(20);
    }

    private RectF getRect(float l, float t, float r, float b) {
        return new RectF(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc's bounds form a centred square whose side is half the width. For example, width
        // 400 and height 600 give w=200, l=100 and t=200. The division happens
        // in int before the float cast.
        int w = getWidth() / 2;
        float l = (float) ((getWidth() - w) / 2);
        float t = (float) ((getHeight() - w) / 2);
        float r = l + w;
        float b = t + w;
        Log.i(TAG, "Canvas draw l: " + l + " | t: " + t + " | r: " + r + " | b: " + b);
        // Starts at 270 degrees, the top, and sweeps 315 degrees clockwise without joining the
        // centre, which leaves a 45-degree gap.
        canvas.drawArc(getRect(l, t, r, b), 270, 315, false, spinnerColour);
    }

    public float getArcTo() {
        return arcTo;
    }

    public void setArcTo(float arcTo) {
        this.arcTo = arcTo;
    }
}
