/*
 * A LinearLayout for the empty library state that fades its children in each time it is made
 * visible. setVisibility(VISIBLE) zeroes the alpha of the tablet image, six issue placeholders,
 * title and description, then starts an AnimatorSet. The text and tablet fade in over 250 ms, and
 * the six issue images follow, each starting 100 ms after the previous one. All nine child ids
 * must exist in the inflated layout.
 */
package com.melnovex.android.reader.view.library.nativelibrary.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melnovex.android.reader.R;

import java.util.ArrayList;
import java.util.List;

public class MyLibraryEmptyView extends LinearLayout
{
    /**
     * ObjectAnimator uses this name to find setAlpha and getAlpha on each target view.
     */
    private static final String ALPHA_PROPERTY = "alpha";


    public MyLibraryEmptyView(Context context)
    {
        super(context);
    }

    public MyLibraryEmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyLibraryEmptyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Other visibility values pass straight through; every call with VISIBLE replays the
     * animation, even when the view is already visible.
     */
    @Override
    public void setVisibility(int visibility)
    {
        // If the empty view is being set to be visible, perform the animation
        if(visibility == View.VISIBLE)
        {
            // Set all opacities to 0

            findViewById(R.id.emptyTabletImageView).setAlpha(0);

            // The issue images wait up to 1150 ms before fading, so they must already be
            // transparent to avoid appearing at full opacity first.
            findViewById(R.id.emptyIssue1).setAlpha(0);
            findViewById(R.id.emptyIssue2).setAlpha(0);
            findViewById(R.id.emptyIssue3).setAlpha(0);
            findViewById(R.id.emptyIssue4).setAlpha(0);
            findViewById(R.id.emptyIssue5).setAlpha(0);
            findViewById(R.id.emptyIssue6).setAlpha(0);

            findViewById(R.id.emptyNoIssueTitle).setAlpha(0);
            findViewById(R.id.emptyNoIssueDescription).setAlpha(0);

            getEmptyViewVisibleAnimatorSet().start();
        }

        super.setVisibility(visibility);
    }

    private AnimatorSet getEmptyViewVisibleAnimatorSet()
    {
        AnimatorSet emptyViewVisibleAnimatorSet = new AnimatorSet();

        List<Animator> animators = new ArrayList<>();

        // Normal opacity of the animated images
        float alpha = getResources().getFraction(R.fraction.mylibraryemptyviewopacity, 1, 1);

        // getFraction with base 1 returns the resource value unchanged, so 50% gives 0.5. Images
        // fade to that opacity, while the two text views go to 1f.
        animators.add(getObjectAnimatorOfFloat(findViewById(R.id.emptyTabletImageView), ALPHA_PROPERTY, 0f, alpha, 000, 250));

        animators.add(getObjectAnimatorOfFloat(findViewById(R.id.emptyNoIssueTitle), ALPHA_PROPERTY, 0f, 1f, 000, 250));
        animators.add(getObjectAnimatorOfFloat(findViewById(R.id.emptyNoIssueDescription), ALPHA_PROPERTY, 0f, 1f, 000, 250));

        // Delays run from 650 to 1150 ms in 100 ms steps, each lasting 1000 ms, so the last image
        // finishes at 2150 ms.
        animators.add(getObjectAnimatorOfFloat(findViewById(R.id.emptyIssue1), ALPHA_PROPERTY, 0f, alpha, 650, 1000));
        animators.add(getObjectAnimatorOfFloat(findViewById(R.id.emptyIssue2), ALPHA_PROPERTY, 0f, alpha, 750, 1000));
        animators.add(getObjectAnimatorOfFloat(findViewById(R.id.emptyIssue3), ALPHA_PROPERTY, 0f, alpha, 850, 1000));
        animators.add(getObjectAnimatorOfFloat(findViewById(R.id.emptyIssue4), ALPHA_PROPERTY, 0f, alpha, 950, 1000));
        animators.add(getObjectAnimatorOfFloat(findViewById(R.id.emptyIssue5), ALPHA_PROPERTY, 0f, alpha, 1050, 1000));
        animators.add(getObjectAnimatorOfFloat(findViewById(R.id.emptyIssue6), ALPHA_PROPERTY, 0f, alpha, 1150, 1000));

        // playTogether starts every animator at once; the stagger comes only from each animator's
        // own start delay.
        emptyViewVisibleAnimatorSet.playTogether(animators);

        return emptyViewVisibleAnimatorSet;
    }

    /**
     * Delay and duration are in milliseconds; the value runs from startValue to targetValue.
     */
    private ObjectAnimator getObjectAnimatorOfFloat(View targetView, String targetProperty, float startValue, float targetValue, int delay, int duration)
    {
        ObjectAnimator floatAnimator = ObjectAnimator.ofFloat(targetView, targetProperty, new float[] {startValue, targetValue});
        floatAnimator.setStartDelay(delay);
        floatAnimator.setDuration(duration);

        return floatAnimator;
    }
}
