/*
 * Builds a two-step slide. The outgoing view moves left by its own width, then the incoming view
 * slides in from the right into the spot the outgoing view occupied. Both animations take their
 * position from the outgoing view at the moment of the call. Each animator gets its own listener
 * wrapper, and the pieces are assembled through AnimatorSetBuilder as a sequential set with a
 * shared duration and interpolator.
 */
package com.melnovex.android.reader.view.library.nativelibrary.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import com.melnovex.android.reader.view.library.nativelibrary.listeners.animator.ButtonTransitionAnimatorListener;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.animator.ButtonTransitionListener;

public class ButtonTransitionAnimatorSetFactory {

    public static AnimatorSet getButtonTransitionAnimatorSet (
            AnimatorSetBuilder animatorSetBuilder,
            View viewTransitioningOut, View viewTransitioningIn,
            int duration, int delayBetweenTransitions, TimeInterpolator timeInterpolator,
            ButtonTransitionListener viewTransitioningOutListener,
            ButtonTransitionListener viewTransitioningInListener) {
        // Example: x = 100 and width = 80. The outgoing view moves from 100 to 20, and the
        // incoming view moves from 180 to 100.
        float buttonOrigin = viewTransitioningOut.getX();
        float buttonWidth = viewTransitioningOut.getWidth();

        ObjectAnimator downloadButtonXOut = ObjectAnimator.ofFloat(viewTransitioningOut, "x",
                buttonOrigin, buttonOrigin - buttonWidth);
        downloadButtonXOut.addListener(
                new ButtonTransitionAnimatorListener(viewTransitioningOutListener));

        ObjectAnimator readButtonXIn = ObjectAnimator.ofFloat(viewTransitioningIn, "x",
                buttonOrigin + buttonWidth, buttonOrigin);
        readButtonXIn.addListener(
                new ButtonTransitionAnimatorListener(viewTransitioningInListener));

        // In a sequential set this delay puts a gap after the first slide ends and before the
        // second begins.
        readButtonXIn.setStartDelay(delayBetweenTransitions);

        // setDuration covers both animators, so the whole transition lasts about twice the
        // duration plus the delay.
        return animatorSetBuilder.
                getAnimatorSet().
                addObjectAnimator(downloadButtonXOut).
                addObjectAnimator(readButtonXIn).
                setDuration(duration).
                setInterpolator(timeInterpolator).
                buildSequentially();
    }

}
