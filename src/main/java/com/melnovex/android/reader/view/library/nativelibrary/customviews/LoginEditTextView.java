/*
 * An EditText that strokes a single line along its bottom edge, in the login-dialog border colour,
 * after its normal drawing. All three constructors build the same stroke paint.
 */
package com.melnovex.android.reader.view.library.nativelibrary.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melnovex.android.reader.R;

public class LoginEditTextView extends EditText
{
    /**
     * STROKE style is needed because the border path has no area, so a FILL paint would draw
     * nothing; the default stroke width of 0 draws a hairline.
     */
    private Paint borderColour;

    public LoginEditTextView(Context context)
    {
        super(context);

        borderColour = new Paint();
        borderColour.setColor(context.getResources().getColor(R.color.loginDialogEditTextBorderColour));
        borderColour.setStyle(Paint.Style.STROKE);
    }

    public LoginEditTextView(Context context, AttributeSet attrs)
    {
        super(context,attrs);

        borderColour = new Paint();
        borderColour.setColor(context.getResources().getColor(R.color.loginDialogEditTextBorderColour));
        borderColour.setStyle(Paint.Style.STROKE);
    }

    public LoginEditTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        borderColour = new Paint();
        borderColour.setColor(context.getResources().getColor(R.color.loginDialogEditTextBorderColour));
        borderColour.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Calling super first draws the line over the text and background.
        super.onDraw(canvas);

        Path borderPath = new Path();
        borderPath.moveTo(0f, this.getHeight());
        borderPath.lineTo(this.getWidth(), this.getHeight());
        // On this two-point path, close() only adds a segment back along the same line, so one
        // full-width line at y = getHeight() is drawn.
        borderPath.close();

        canvas.drawPath(borderPath,borderColour);
    }
}
