/*
 * Animates a page element toward target clip, position, opacity, size and rotation values read
 * from JSON. It picks which properties to animate from the capability interfaces the element
 * implements. onActionExecute builds one ObjectAnimator per property name, runs them together in
 * one AnimatorSet with a shared delay, duration and easing, and signals completion through
 * ActionBase.actionFinished when the set ends. Rotation moves the element's pivot for the run and
 * restores the saved pivot afterwards, so the saved pivot and hasRotated carry state from the
 * start of execution to the end listener.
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
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Clipable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Fadeable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Movable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Resizable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Rotatable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionAnimate extends ActionBase {

    private static final String TAG = ActionAnimate.class.getName();

    private static final String PROPERTY_ROTATION = "rotation";
    private static final String PROPERTY_TOP_CLIP = "topClip";
    private static final String PROPERTY_RIGHT_CLIP = "rightClip";
    private static final String PROPERTY_BOTTOM_CLIP = "bottomClip";
    private static final String PROPERTY_LEFT_CLIP = "leftClip";
    private static final String PROPERTY_ELEMENT_HEIGHT = "elementHeight";
    private static final String PROPERTY_ELEMENT_WIDTH = "elementWidth";
    private static final String PROPERTY_ALPHA = "alpha";
    private static final String PROPERTY_ELEMENT_X = "elementX";
    private static final String PROPERTY_ELEMENT_Y = "elementY";

    /**
     * Pivot captured before any pivot change so the end listener can put it back; it is written
     * only when the element is Rotatable.
     */
    private float previousPivotPointX;
    private float previousPivotPointY;

    /**
     * Set true when a rotation animator is added and never cleared. On later runs the saved pivot
     * is re-read first, so the restore puts back the pivot that run started with.
     */
    private boolean hasRotated = false;

    private final int duration;
    private final int delay;
    private final EasingFunction easingFunction;
    /**
     * onActionExecute divides this by 100 to get the alpha value, so 50 becomes 0.5.
     */
    private final int opacity;
    /**
     * Each animator repeats playCount - 1 times, floored at 0, so 0 and 1 both play once and 3
     * plays three times.
     */
    private final int playCount;
    private final int height;
    private final int width;
    private final int x;
    private final int y;

    private final int leftClip;
    private final int bottomClip;
    private final int rightClip;
    private final int topClip;

    private final int targetRotation;
    /**
     * Fractions of the element's width and height where the rotation pivot is placed; the 0.5
     * default centres it.
     */
    private final double pivotX;
    private final double pivotY;

    /**
     * Apart from the base constructor, every key is read with opt*, so a missing key yields 0 (0.5
     * for the pivots) instead of an exception. That 0 then becomes the animation target, so a
     * Fadeable element with no opacity key fades to alpha 0.
     */
    public ActionAnimate(JSONObject jsonAction, String pageUuid) throws JSONException, FeatureNotSupportedException {
        super(jsonAction, pageUuid);

        this.bottomClip = jsonAction.optInt("bottom_clip");
        this.delay = jsonAction.optInt("delay");
        this.duration = jsonAction.optInt("duration");
        this.easingFunction = EasingFunction.fromString(jsonAction.optString("easing_function"));
        this.leftClip = jsonAction.optInt("left_clip");
        this.opacity = jsonAction.optInt("opacity");
        this.playCount = jsonAction.optInt("play_count");
        this.rightClip = jsonAction.optInt("right_clip");
        this.topClip = jsonAction.optInt("top_clip");


        this.width = jsonAction.optInt("w");
        this.height = jsonAction.optInt("h");
        this.x = jsonAction.optInt("x");
        this.y = jsonAction.optInt("y");

        this.targetRotation = jsonAction.optInt("rotation", 0);

        this.pivotX = jsonAction.optDouble("pivot_x", .5);
        this.pivotY = jsonAction.optDouble("pivot_y", .5);
    }

    @Override
    public void onActionExecute(final PageElement pageElement, Context context) {

        // All animators go into one set and play together, so the set's delay and duration apply
        // to every property at once.
        AnimatorSet actionAnimatorSet = new AnimatorSet();
        List<Animator> animationList = new ArrayList<Animator>();
        Interpolator easing = easingFunction.getInterpolator();

        // The capability checks are separate ifs, not else-ifs, so an element implementing several
        // interfaces gets animators for each. ObjectAnimator resolves each property name by
        // reflection, so "topClip" needs setTopClip(int) and a getter on the element.
        if(pageElement instanceof Clipable) {

            animationList.add(generateIntAnimator(PROPERTY_TOP_CLIP, this.topClip, pageElement, easing));
            animationList.add(generateIntAnimator(PROPERTY_RIGHT_CLIP, this.rightClip, pageElement, easing));
            animationList.add(generateIntAnimator(PROPERTY_BOTTOM_CLIP, this.bottomClip, pageElement, easing));
            animationList.add(generateIntAnimator(PROPERTY_LEFT_CLIP, this.leftClip, pageElement, easing));
        }
        if(pageElement instanceof Movable) {
            animationList.add(generateIntAnimator(PROPERTY_ELEMENT_X, this.x, pageElement, easing));
            animationList.add(generateIntAnimator(PROPERTY_ELEMENT_Y, this.y, pageElement, easing));
        }
        if(pageElement instanceof Fadeable) {
            // The float cast avoids integer division: opacity 75 gives 75 / 100f = 0.75, where 75
            // / 100 would give 0.
            float targetAlpha = this.opacity/(float)100;
            animationList.add(generateFloatAnimator(PROPERTY_ALPHA, targetAlpha, pageElement, easing));
        }
        if(pageElement instanceof Resizable) {
            animationList.add(generateIntAnimator(PROPERTY_ELEMENT_HEIGHT, this.height, pageElement, easing));
            animationList.add(generateIntAnimator(PROPERTY_ELEMENT_WIDTH, this.width, pageElement, easing));
        }
        if(pageElement instanceof Rotatable) {
            Rotatable rotatable = (Rotatable) pageElement;

            // The pivot is read before setPivotX/setPivotY change it below, so the end listener
            // can restore it.
            previousPivotPointX = rotatable.getPivotX();
            previousPivotPointY = rotatable.getPivotY();

            float currentRotation = rotatable.getRotation();

            rotatable.setRotation(currentRotation);

            // If the element is already at the target angle, no rotation animator is added and the
            // pivot is left where it is.
            if(currentRotation != this.targetRotation) {

                // The pivot fractions are scaled by the element's current size and truncated: 0.5
                // on a 301-pixel-wide element gives 150.
                int rotatePivotX = (int) (this.pivotX * pageElement.getElementWidth());
                int rotatePivotY = (int) (this.pivotY * pageElement.getElementHeight());
                hasRotated = true;
                rotatable.setPivotX(rotatePivotX);
                rotatable.setPivotY(rotatePivotY);
                animationList.add(generateFloatAnimator(PROPERTY_ROTATION, this.targetRotation, pageElement, easing));
            }
        }

        // AnimatorSet also calls onAnimationEnd after a cancel, so the pivot restore and
        // actionFinished run whether the set completes or is cancelled.
        actionAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // The pivot is restored only if some run of this instance added a rotation
                // animator.
                if(pageElement instanceof Rotatable) {
                    Rotatable rotatable = ((Rotatable)pageElement);
                    if(hasRotated) {
                        rotatable.setPivotX(previousPivotPointX);
                        rotatable.setPivotY(previousPivotPointY);
                    }
                }
                actionFinished();
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        // The start delay postpones the whole set. setDuration on the set overrides each child's
        // own duration.
        actionAnimatorSet.setStartDelay(delay);
        actionAnimatorSet.setDuration(duration);
        actionAnimatorSet.playTogether(animationList);
        actionAnimatorSet.start();
    } // onActionExecute()


    /**
     * Only the end value is given, so ObjectAnimator takes the start value from the target's
     * getter when the animation starts.
     */
    private ObjectAnimator generateIntAnimator(String propertyName, int targetValue, Object view, Interpolator ease) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(view, propertyName, targetValue);
        objectAnimator.setInterpolator(ease);
        objectAnimator.setRepeatCount(Math.max(0, playCount - 1));
        return objectAnimator;
    }

    /**
     * Float counterpart of generateIntAnimator, used for alpha and rotation, with the same repeat
     * rule.
     */
    private ObjectAnimator generateFloatAnimator(String propertyName, float targetValue, Object view, Interpolator ease) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, propertyName, targetValue);
        objectAnimator.setInterpolator(ease);
        objectAnimator.setRepeatCount(Math.max(0, playCount - 1));
        return objectAnimator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(duration);
        parcel.writeInt(delay);
        parcel.writeValue(easingFunction);
        parcel.writeInt(opacity);
        parcel.writeInt(playCount);
        parcel.writeInt(height);
        parcel.writeInt(width);
        parcel.writeInt(x);
        parcel.writeInt(y);
        parcel.writeInt(leftClip);
        parcel.writeInt(bottomClip);
        parcel.writeInt(rightClip);
        parcel.writeInt(topClip);
        parcel.writeInt(targetRotation);
        parcel.writeDouble(pivotX);
        parcel.writeDouble(pivotY);
    }

    public static final Parcelable.Creator<ActionAnimate> CREATOR = new Parcelable.Creator<ActionAnimate>(){
        public ActionAnimate createFromParcel(Parcel in) {
            return new ActionAnimate(in);
        }

        public ActionAnimate[] newArray(int size) {
            return new ActionAnimate[size];
        }
    };

    /**
     * Reads follow the write order field for field; if one read is shifted, every later field gets
     * the wrong value.
     */
    private ActionAnimate(Parcel in) {
        super(in);
        this.duration = in.readInt();
        this.delay = in.readInt();
        this.easingFunction = (EasingFunction) in.readValue(EasingFunction.class.getClassLoader());
        this.opacity = in.readInt();
        this.playCount = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.x = in.readInt();
        this.y = in.readInt();
        this.leftClip = in.readInt();
        this.bottomClip = in.readInt();
        this.rightClip = in.readInt();
        this.topClip = in.readInt();
        this.targetRotation = in.readInt();
        this.pivotX = in.readDouble();
        this.pivotY = in.readDouble();
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        else if(obj instanceof ActionAnimate) {
            ActionAnimate actionAnimate = (ActionAnimate) obj;
            if(this.duration != actionAnimate.getDuration()) {
                return false;
            }
            else if(this.delay != actionAnimate.getDelay()) {
                return false;
            }
            else if(!this.easingFunction.equals(actionAnimate.getEasingFunction())) {
                return false;
            }
            else if(this.opacity != actionAnimate.getOpacity()) {
                return false;
            }
            else if(this.playCount != actionAnimate.getPlayCount()) {
                return false;
            }
            else if(this.height != actionAnimate.getHeight()) {
                return false;
            }
            else if(this.width != actionAnimate.getWidth()) {
                return false;
            }
            else if(this.x != actionAnimate.getX()) {
                return false;
            }
            else if(this.y != actionAnimate.getY()) {
                return false;
            }
            else if(this.leftClip != actionAnimate.getLeftClip()) {
                return false;
            }
            else if(this.bottomClip != actionAnimate.getBottomClip()) {
                return false;
            }
            else if(this.rightClip != actionAnimate.getRightClip()) {
                return false;
            }
            else if(this.topClip != actionAnimate.getTopClip()) {
                return false;
            }
            else if(this.targetRotation != actionAnimate.getTargetRotation()) {
                return false;
            }
            else if(this.pivotX != actionAnimate.getPivotX()) {
                return false;
            }
            else if(this.pivotY != actionAnimate.getPivotY()) {
                return false;
            }
            else {
                return true;
            }
        }
        else {
            return false;
        }
    }

    public int getDelay() {
        return delay;
    }

    public int getDuration() {
        return duration;
    }

    public EasingFunction getEasingFunction() {
        return easingFunction;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getLeftClip() {
        return leftClip;
    }

    public int getBottomClip() {
        return bottomClip;
    }

    public int getRightClip() {
        return rightClip;
    }

    public int getTopClip() {
        return topClip;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public double getPivotX() {
        return pivotX;
    }

    public double getPivotY() {
        return pivotY;
    }

    /**
     * Returns the pivot saved by the latest run; it stays 0 before any run on a Rotatable element.
     */
    public float getPreviousPivotPointX() {
        return previousPivotPointX;
    }

    public float getPreviousPivotPointY() {
        return previousPivotPointY;
    }
}
