/*
 * Forwards Animator start and end events to a small nested callback interface, letting the info
 * button's two-phase animations chain together. Cancel and repeat are ignored, and a null callback
 * makes the start and end methods do nothing.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.animator;

import android.animation.Animator;

public class InfoButtonAnimatorListener implements Animator.AnimatorListener {

    private InfoButtonTransitionListeners infoButtonTransitionListeners;

    /**
     * Implemented inline by InfoButtonOnClickListener, mainly to start the next animator set once
     * the current one ends.
     */
    public interface InfoButtonTransitionListeners {
        void onTransitionStart();

        void onTransitionEnd();
    }

    public InfoButtonAnimatorListener(InfoButtonTransitionListeners infoButtonTransitionListeners) {
        this.infoButtonTransitionListeners = infoButtonTransitionListeners;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // A null callback is accepted; the event is then simply dropped.
        if (infoButtonTransitionListeners != null) {
            infoButtonTransitionListeners.onTransitionStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (infoButtonTransitionListeners != null) {
            infoButtonTransitionListeners.onTransitionEnd();
        }
    }

    /**
     * Not forwarded; a cancelled Animator still reports onAnimationEnd, which reaches
     * onTransitionEnd.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
