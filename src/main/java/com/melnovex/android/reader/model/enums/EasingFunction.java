/*
 * Maps easing names to Android interpolators for scroll animations. fromString matches
 * case-insensitively and returns null for null or unknown names instead of throwing.
 * getInterpolator hands out one shared static instance per constant, with LINEAR as the default
 * branch. The enum parcels itself as its ordinal, so the constant order must stay fixed.
 */
package com.melnovex.android.reader.model.enums;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public enum EasingFunction implements Parcelable {
    EASE_IN_OUT,
    EASE_IN,
    EASE_OUT,
    LINEAR;

    /**
     * These instances are created once and shared by every caller, so each call for the same
     * constant returns the identical object.
     */
    private static final AccelerateInterpolator EASE_IN_INTERPOLATOR = new AccelerateInterpolator();
    private static final DecelerateInterpolator EASE_OUT_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator EASE_IN_OUT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    public static EasingFunction fromString(final String functionName) {
        // The value stays null unless a name matches; the break stops at the first match.
        EasingFunction easingFunction = null;
        if (functionName != null) {
            for (final EasingFunction function : EasingFunction.values()) {
                if (functionName.equalsIgnoreCase(function.name())) {
                    easingFunction = function;
                    break;
                }
            }
        }
        return easingFunction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Interpolator getInterpolator() {
        BaseInterpolator interpolator;
        switch (this) {
            case EASE_IN:
                interpolator = EASE_IN_INTERPOLATOR;
                break;
            case EASE_IN_OUT:
                interpolator = EASE_IN_OUT_INTERPOLATOR;
                break;
            case EASE_OUT:
                interpolator = EASE_OUT_INTERPOLATOR;
                break;
            // Only LINEAR reaches this branch today, since every other constant has its own case.
            default:
                interpolator = LINEAR_INTERPOLATOR;
        }
        return interpolator;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EasingFunction> CREATOR = new Creator<EasingFunction>() {
        @Override
        public EasingFunction createFromParcel(final Parcel source) {
            // The ordinal written by writeToParcel indexes back into values(); for example, 3
            // gives LINEAR.
            return EasingFunction.values()[source.readInt()];
        }

        @Override
        public EasingFunction[] newArray(final int size) {
            return new EasingFunction[size];
        }
    };
}
