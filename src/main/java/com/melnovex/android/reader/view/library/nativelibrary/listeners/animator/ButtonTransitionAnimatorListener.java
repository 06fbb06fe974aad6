/*
 * Adapts Animator start and end events to the two-method ButtonTransitionListener, so click
 * handlers can run code at each end of a button transition. A null listener is tolerated and turns
 * every event into a no-op.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.animator;

import android.animation.Animator;

/**
 * Simple animator listeners for button transition animations
 */
public class ButtonTransitionAnimatorListener implements Animator.AnimatorListener {

    /**
     * May be null; each forwarding method checks it before use.
     */
    private ButtonTransitionListener buttonTransitionListener;

    public ButtonTransitionAnimatorListener(ButtonTransitionListener buttonTransitionListener) {

        this.buttonTransitionListener = buttonTransitionListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (buttonTransitionListener != null) {
            buttonTransitionListener.onButtonTransitionStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (buttonTransitionListener != null) {
            buttonTransitionListener.onButtonTransitionEnd();
        }
    }

    /**
     * Cancellation is not forwarded separately: Animator.cancel also triggers onAnimationEnd, so
     * onButtonTransitionEnd still runs after a cancel.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
