/*
 * Toggles an issue's info panel by animating a custom InfoButton and the views around it in two
 * chained phases. Each tap measures the top bar width and, once, the button's starting width. The
 * title's visibility then decides whether to open or close. Opening widens the button, fades out
 * the title and arrow icons, and slides the description scroll view up. It then fades in the close
 * label, the description and the left arrow. Closing runs the reverse, and at the end resets and
 * hides the scroll view.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnovex.android.reader.view.library.nativelibrary.customviews.InfoButton;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.animator.InfoButtonAnimatorListener;
import com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder;

public class InfoButtonOnClickListener implements View.OnClickListener {

    /**
     * Log tag; used only in the Log.i calls of onOpen and onClose.
     */
    private final String TAG = InfoButtonOnClickListener.class.getName();

    private AnimatorSetBuilder animatorSetBuilder;
    private DisplayMetrics displayMetrics;
    private InfoButton infoButton;
    private TextView issueTitle;
    private TextView closeInfo;
    private TextView issueDescription;
    private RelativeLayout topBarContainer;
    private ScrollView issueDescriptionScrollView;

    /**
     * Fraction of the container width used in onOpen's targetWidth calculation.
     */
    private final float scale = 0.7f;
    /**
     * Refreshed on every click from the top bar, so a resized bar is measured again.
     */
    private int containerWidth = 0;
    /**
     * Zero means not yet computed; it is set once on the first click and reused as the closed
     * width.
     */
    private int originalButtonWidth = 0;

    public InfoButtonOnClickListener(AnimatorSetBuilder animatorSetBuilder, DisplayMetrics displayMetrics, InfoButton infoButton, TextView issueTitle, TextView closeInfo, TextView issueDescription, RelativeLayout topBarContainer, ScrollView issueDescriptionScrollView) {
        this.animatorSetBuilder = animatorSetBuilder;
        this.displayMetrics = displayMetrics;
        this.infoButton = infoButton;
        this.issueTitle = issueTitle;
        this.closeInfo = closeInfo;
        this.issueDescription = issueDescription;
        this.topBarContainer = topBarContainer;
        this.issueDescriptionScrollView = issueDescriptionScrollView;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, when the layout has already been measured; a value of 0 would make
        // the button grow only by its height term.
        containerWidth = topBarContainer.getWidth();
        // Converts 65 dp to pixels; for example a density of 2.0 gives 130 px, and a density of
        // 1.5 gives 97.5, which rounds to 98.
        if (originalButtonWidth == 0) originalButtonWidth = Math.round(displayMetrics.density * 65);

        // A visible title means the panel is closed, so the tap opens it; otherwise the tap closes
        // it.
        if (issueTitle.getVisibility() == View.VISIBLE) onOpen();
        else onClose();
    }

    private void onOpen() {
        int targetWidth = Math.round(containerWidth * scale + infoButton.getHeight() / 6);
        Log.i(TAG, "targetWidth: " + targetWidth + " | containerWidth: " + containerWidth + " | originalButtonWidth: " + originalButtonWidth);

        // ObjectAnimator drives InfoButton setters such as setButtonWidth by property name. The
        // width grows from the closed width to containerWidth plus height/6 in integer pixels; for
        // example, container 1000 and height 120 give 1020. The scroll view slides from one full
        // height below its current y up to y 0.
        final AnimatorSet firstAnimatorSet = animatorSetBuilder.getAnimatorSet().
                addObjectAnimator(ObjectAnimator.ofInt(infoButton, "buttonWidth",
                        originalButtonWidth, containerWidth + infoButton.getHeight() / 6)).
                addObjectAnimator(ObjectAnimator.ofInt(infoButton, "rightFacingAlpha", 255, 0)).
                addObjectAnimator(ObjectAnimator.ofInt(infoButton, "iconAlpha", 255, 0)).
                addObjectAnimator(ObjectAnimator.ofFloat(issueTitle, "alpha", 1f, 0f)).
                addObjectAnimator(ObjectAnimator.ofFloat(issueDescriptionScrollView, "y",
                        issueDescriptionScrollView.getY() + issueDescriptionScrollView.getHeight(), 0)).
                setDuration(500).setInterpolator(new DecelerateInterpolator()).build();
        // Built now but started only when the first set ends, so the fade-ins follow the widening;
        // it runs for half the first set's duration.
        final AnimatorSet secondAnimatorSet = animatorSetBuilder.getAnimatorSet().
                addObjectAnimator(ObjectAnimator.ofInt(infoButton, "leftFacingAlpha", 0, 255)).
                addObjectAnimator(ObjectAnimator.ofFloat(closeInfo, "alpha", 0f, 1f)).
                addObjectAnimator(ObjectAnimator.ofFloat(issueDescription, "alpha", 0f, 1f)).
                setDuration(250).setInterpolator(new DecelerateInterpolator()).build();

        // The scroll view is made visible when the slide starts so it is seen moving in. When the
        // first set ends the title is hidden, so the next tap counts as a close, and the second
        // set is started.
        firstAnimatorSet.addListener(new InfoButtonAnimatorListener(new InfoButtonAnimatorListener.InfoButtonTransitionListeners() {
            @Override
            public void onTransitionStart() {
                issueDescriptionScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionEnd() {
                issueTitle.setVisibility(View.INVISIBLE);
                secondAnimatorSet.start();
            }
        }));
        secondAnimatorSet.addListener(new InfoButtonAnimatorListener(new InfoButtonAnimatorListener.InfoButtonTransitionListeners() {
            @Override
            public void onTransitionStart() {
                // The close label must be visible before its alpha animates from 0 to 1.
                closeInfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionEnd() {
            }
        }));
        // Only the first set is started here; the second runs from the first set's end callback.
        firstAnimatorSet.start();
    }

    /**
     * Reverses onOpen. It first shrinks the button from its current on-screen width back to
     * originalButtonWidth while fading out the close controls and description. It then restores
     * the title and icons and slides the description away.
     */
    private void onClose() {
        Log.i(TAG, "infobutton w: " + infoButton.getWidth() + " | buttonWidth: " + infoButton.getButtonWidth() + " | oW: " + originalButtonWidth);
        // The width starts from getWidth() rather than an earlier value, so a close that begins
        // mid-layout still animates from the real size.
        final AnimatorSet firstAnimatorSet = animatorSetBuilder.getAnimatorSet().
                addObjectAnimator(ObjectAnimator.ofInt(infoButton, "buttonWidth",
                        infoButton.getWidth(), originalButtonWidth)).
                addObjectAnimator(ObjectAnimator.ofInt(infoButton, "leftFacingAlpha", 255, 0)).
                addObjectAnimator(ObjectAnimator.ofFloat(closeInfo, "alpha", 1f, 0f)).
                addObjectAnimator(ObjectAnimator.ofFloat(issueDescription, "alpha", 1f, 0f)).
                setDuration(500).setInterpolator(new DecelerateInterpolator()).build();

        Log.i(TAG, " scrollY: " + issueDescriptionScrollView.getY() + " | height: " + issueDescriptionScrollView.getHeight());
        // The scroll view's y is read now, before the first set runs, and it slides down by
        // exactly its own height.
        final AnimatorSet secondAnimatorSet = animatorSetBuilder.getAnimatorSet().
                addObjectAnimator(ObjectAnimator.ofInt(infoButton, "rightFacingAlpha", 0, 255)).
                addObjectAnimator(ObjectAnimator.ofInt(infoButton, "iconAlpha", 0, 255)).
                addObjectAnimator(ObjectAnimator.ofFloat(issueTitle, "alpha", 0f, 1f)).
                addObjectAnimator(ObjectAnimator.ofFloat(issueDescriptionScrollView, "y",
                        issueDescriptionScrollView.getY(), issueDescriptionScrollView.getY() + issueDescriptionScrollView.getHeight())).
                setDuration(250).setInterpolator(new DecelerateInterpolator()).build();

        firstAnimatorSet.addListener(new InfoButtonAnimatorListener(new InfoButtonAnimatorListener.InfoButtonTransitionListeners() {
            @Override
            public void onTransitionStart() {
            }

            @Override
            public void onTransitionEnd() {
                // The close label is hidden only after it has faded to 0.
                closeInfo.setVisibility(View.INVISIBLE);
                secondAnimatorSet.start();
            }
        }));
        secondAnimatorSet.addListener(new InfoButtonAnimatorListener(new InfoButtonAnimatorListener.InfoButtonTransitionListeners() {
            @Override
            public void onTransitionStart() {
                // The title becomes visible as it fades in, which also makes the next tap count as
                // an open.
                issueTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionEnd() {
                // Scrolling back to the top means the next open shows the description from the
                // top.
                issueDescriptionScrollView.scrollTo(0, 0);
                // Hidden at the very end so onOpen can show it again as its slide starts.
                issueDescriptionScrollView.setVisibility(View.INVISIBLE);
            }
        }));
        firstAnimatorSet.start();
    }
}
