/*
 * Chains the spinner's grow animation into its spin animation. As the grow starts it makes the
 * spinner view visible. When the grow ends it fires an optional callback and then starts the spin
 * animation on the same view, so the spin replaces the grow on that view.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.animation;

import android.view.View;
import android.view.animation.Animation;

import com.melnovex.android.reader.view.library.nativelibrary.customviews.UnzippingSpinnerView;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenterImpl;

public class UnzippingGrowAnimationListener implements Animation.AnimationListener {
    private final UnzippingSpinnerView unzippingSpinnerView;
    private final Animation unzippingSpinAnimation;
    private LibraryAdapterPresenterImpl.AnimationFinishedCallback animationFinishedCallback;

    public UnzippingGrowAnimationListener(UnzippingSpinnerView unzippingSpinnerView,
                                          Animation unzippingSpinAnimation, LibraryAdapterPresenterImpl.AnimationFinishedCallback animationFinishedCallback) {
        this.unzippingSpinnerView = unzippingSpinnerView;
        this.unzippingSpinAnimation = unzippingSpinAnimation;
        this.animationFinishedCallback = animationFinishedCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The spinner can still be hidden from an earlier state, so it is shown before the grow
        // becomes visible on screen.
        if (unzippingSpinnerView.getVisibility() != View.VISIBLE) {
            unzippingSpinnerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null callback is allowed and only skips the notification; the spin still starts.
        if (animationFinishedCallback != null) {
            animationFinishedCallback.onAnimationFinished();
        }
        // startAnimation replaces the finished grow animation on this view, so the spinner goes
        // straight from growing to spinning with no gap.
        unzippingSpinnerView.startAnimation(unzippingSpinAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //Nothing to do
    }
}
