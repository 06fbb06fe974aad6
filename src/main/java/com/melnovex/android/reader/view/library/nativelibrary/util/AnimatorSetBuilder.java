/*
 * A fluent builder that collects animators into one AnimatorSet. getAnimatorSet must be called
 * first, because it creates the set and the list that every other method uses. The chain ends with
 * build, which plays all animators together, or buildSequentially, which plays them one after
 * another in the order they were added.
 */
package com.melnovex.android.reader.view.library.nativelibrary.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimatorSetBuilder {

    private AnimatorSet animatorSet;
    private List<Animator> animatorList;

    /**
     * Each call replaces the previous set and list. This lets one builder instance be reused for
     * consecutive animations without carrying over old animators.
     */
    public AnimatorSetBuilder getAnimatorSet () {
        this.animatorSet = new AnimatorSet();
        this.animatorList = new ArrayList<Animator>();

        return this;
    }

    public AnimatorSetBuilder addObjectAnimator (ObjectAnimator objectAnimator) {
        animatorList.add(objectAnimator);
        return this;
    }

    public AnimatorSetBuilder setStartDelay (int millis) {
        animatorSet.setStartDelay(millis);
        return this;
    }

    /**
     * A duration set on an AnimatorSet applies to every child animator, so it overrides any
     * duration set on the individual animators.
     */
    public AnimatorSetBuilder setDuration (int millis) {
        animatorSet.setDuration(millis);
        return this;
    }

    public AnimatorSetBuilder setInterpolator (TimeInterpolator timeInterpolator) {
        animatorSet.setInterpolator(timeInterpolator);
        return this;
    }

    public AnimatorSet build () {
        // The collected list is passed in at this point, so animators added after build are not
        // part of the returned set.
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    public AnimatorSet buildSequentially () {
        animatorSet.playSequentially(animatorList);
        return animatorSet;
    }

}
