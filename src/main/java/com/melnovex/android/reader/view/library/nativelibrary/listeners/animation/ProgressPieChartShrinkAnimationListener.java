/*
 * Chains a pie-chart shrink into a spinner grow animation. When it is attached to the shrink
 * animation, it makes the pie chart visible as the shrink starts. When the shrink ends, it
 * notifies an optional callback, hides the pie chart and starts the supplied grow animation on the
 * unzipping spinner view. The pie chart and spinner are swapped in the same frame, so the spinner
 * begins growing where the chart finished shrinking.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.animation;

import android.view.View;
import android.view.animation.Animation;

import com.melnovex.android.reader.view.library.nativelibrary.customviews.ProgressPieChartView;
import com.melnovex.android.reader.view.library.nativelibrary.customviews.UnzippingSpinnerView;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenterImpl;

public class ProgressPieChartShrinkAnimationListener implements Animation.AnimationListener {
    private ProgressPieChartView progressPieChartView;
    private UnzippingSpinnerView unzippingSpinnerView;
    private Animation unzippingGrowAnimation;
    private LibraryAdapterPresenterImpl.AnimationFinishedCallback animationFinishedCallback;

    public ProgressPieChartShrinkAnimationListener(ProgressPieChartView progressPieChartView, UnzippingSpinnerView unzippingSpinnerView, Animation unzippingGrowAnimation, LibraryAdapterPresenterImpl.AnimationFinishedCallback animationFinishedCallback) {

        this.progressPieChartView = progressPieChartView;
        this.unzippingSpinnerView = unzippingSpinnerView;
        this.unzippingGrowAnimation = unzippingGrowAnimation;
        this.animationFinishedCallback = animationFinishedCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The view may have been hidden by an earlier cycle, and a shrink applied to a hidden view
        // would not be seen, so it is made visible first.
        if (progressPieChartView.getVisibility() != View.VISIBLE) {
            progressPieChartView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The callback is optional; a null callback is skipped and the hand-off to the spinner
        // still happens.
        if (animationFinishedCallback != null) {
            animationFinishedCallback.onAnimationFinished();
        }
        // INVISIBLE rather than GONE keeps the chart's layout space, so sibling views do not shift
        // when the spinner starts animating.
        progressPieChartView.setVisibility(View.INVISIBLE);
        unzippingSpinnerView.startAnimation(unzippingGrowAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //Nothing to do
    }
}
