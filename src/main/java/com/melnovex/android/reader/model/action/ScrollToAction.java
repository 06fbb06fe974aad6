/*
 * Runs a page action that scrolls a scrollable region to a target x/y position, either at once or
 * as an animation, and is built from JSON or restored from a Parcel. The JSON constructor reads
 * the target, start delay, speed and easing name, and derives the interpolator from the easing.
 * onActionExecute acts only on a ScrollableRegion: zero speed sets the position directly, and any
 * other speed animates both axes together in an AnimatorSet. Every branch ends in actionFinished,
 * either immediately or when the set ends. writeToParcel and the Parcel constructor must read and
 * write fields in the same order.
 */
package com.melnovex.android.reader.model.action;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.animation.Interpolator;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.model.enums.EasingFunction;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;
import com.melnovex.android.reader.view.issueview.page.region.ScrollableRegion;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollToAction extends ActionBase {

    private static final String TAG = ScrollToAction.class.getName();
    private int scrollToX;
    private int scrollToY;
    private long delay;
    private int speed;
    private EasingFunction easingFunction;
    private Interpolator interpolator;
    private AnimatorSet animatorSet;

    /**
     * All of "x", "y", "delay", "speed" and "easing_function" are required, because getInt and
     * getString throw JSONException when a key is absent. The int delay is widened to long for
     * setStartDelay.
     */
    ScrollToAction(JSONObject actionData, String uuid) throws JSONException,
            FeatureNotSupportedException {
        super(actionData, uuid);
        scrollToX = actionData.getInt("x");
        scrollToY = actionData.getInt("y");
        delay = actionData.getInt("delay");
        speed = actionData.getInt("speed");

        easingFunction = EasingFunction.fromString(actionData.getString("easing_function"));
        // The interpolator is not parcelled; it is always derived from the easing, here and after
        // unparcelling.
        interpolator = easingFunction.getInterpolator();
        animatorSet = new AnimatorSet();
    }


    @Override
    protected void onActionExecute(PageElement elementToPerformActionOn, Context context) {
        // Only a ScrollableRegion exposes the scrollToX/scrollToY properties that the setters and
        // animators drive.
        if (elementToPerformActionOn instanceof ScrollableRegion) {
            final ScrollableRegion scrollableRegion = (ScrollableRegion) elementToPerformActionOn;
            // Zero speed means an instant jump, and it also keeps the division below from seeing
            // zero. The setters take element units, as the animation below does.
            if (speed == 0) {
                scrollableRegion.setScrollToX(scrollToX);
                scrollableRegion.setScrollToY(scrollToY);
                actionFinished();
            } else {
                // The current position is read before animating because the distance, and so the
                // duration, depends on where the region already is.
                int currentX = scrollableRegion.getScrollToX();
                int currentY = scrollableRegion.getScrollToY();

                int distanceX = Math.abs(currentX - scrollToX);
                int distanceY = Math.abs(currentY - scrollToY);
                // Speed is in units per second along the longer axis. For example, current
                // (0,100), target (300,40) and speed 150 give distances 300 and 60, so greatest is
                // 300 and duration is 300*1000/150 = 2000 ms. The 1000L keeps the multiplication
                // in long.
                int greatestDistance = Math.max(distanceX, distanceY);

                // duration in milliseconds
                long duration = greatestDistance * 1000L / speed;

                // ObjectAnimator given a single value starts from the property's current getter
                // value and calls setScrollToY on each frame. Both animators share the duration,
                // so the shorter axis moves more slowly and both axes arrive together.
                ObjectAnimator animationY = ObjectAnimator.ofInt(scrollableRegion, "scrollToY", scrollToY);
                animationY.setDuration(duration);
                animationY.setStartDelay(delay);
                animationY.setInterpolator(interpolator);

                ObjectAnimator animationX = ObjectAnimator.ofInt(scrollableRegion, "scrollToX", scrollToX);
                animationX.setDuration(duration);
                animationX.setStartDelay(delay);
                animationX.setInterpolator(interpolator);

                // A fresh set is built on each execution and replaces the one from the
                // constructor, so getAnimatorSet returns the set from the latest run.
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(animationX, animationY);
                animatorSet.start();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        actionFinished();
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {
                    }
                });
            }
        } else {
            // Elements that cannot scroll still finish, so the action does not stay pending.
            actionFinished();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here (x, y, delay, speed, easing) must match the reads in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(scrollToX);
        dest.writeInt(scrollToY);
        dest.writeLong(delay);
        dest.writeInt(speed);
        dest.writeValue(easingFunction);
    }

    private ScrollToAction(final Parcel in) {
        super(in);
        scrollToX = in.readInt();
        scrollToY = in.readInt();
        delay = in.readLong();
        speed = in.readInt();
        // EasingFunction's class loader lets readValue resolve the enum written by writeValue
        // above.
        easingFunction = (EasingFunction) in.readValue(EasingFunction.class.getClassLoader());
        interpolator = easingFunction.getInterpolator();
        animatorSet = new AnimatorSet();
    }

    public static final Parcelable.Creator<ScrollToAction> CREATOR = new Parcelable.Creator<ScrollToAction>() {
        @Override
        public ScrollToAction createFromParcel(final Parcel source) {
            return new ScrollToAction(source);
        }

        @Override
        public ScrollToAction[] newArray(final int size) {
            return new ScrollToAction[size];
        }
    };

    @Override
    public boolean equals(final Object other) {
        // Two actions are equal when their target, delay, speed, easing and interpolator all
        // match.
        boolean result = true;

        if (this == other) {
            // same object
            result = true;
        } else if (!(other instanceof ScrollToAction)) {
            // also covers null objects
            result = false;
        } else {
            ScrollToAction scrollAction = (ScrollToAction) other;
            if (this.scrollToX != scrollAction.getScrollToX() || this.scrollToY != scrollAction.getScrollToY()
                    || this.delay != scrollAction.getDelay() || this.speed != scrollAction.getSpeed()
                    || !this.easingFunction.equals(scrollAction.getEasingFunction())
                    || !this.interpolator.equals(scrollAction.getInterpolator())
                    ) {
                result = false;
            }

        }
        return result;
    }

    public int getScrollToX() {
        return scrollToX;
    }

    public int getScrollToY() {
        return scrollToY;
    }

    public long getDelay() {
        return delay;
    }

    public int getSpeed() {
        return speed;
    }

    public EasingFunction getEasingFunction() {
        return easingFunction;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }
}
