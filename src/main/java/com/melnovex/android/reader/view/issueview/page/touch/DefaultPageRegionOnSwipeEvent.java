/*
 * Maps a two-point gesture to one of four directions, then posts on the injected bus every
 * configured ActionEvent whose type matches that direction. handleMotionEventAction needs exactly
 * two events and a non-null action array; otherwise it posts nothing and returns false.
 * determineSwipeDirection compares horizontal and vertical travel between the two points to choose
 * the direction.
 */
package com.melnovex.android.reader.view.issueview.page.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.melnovex.android.reader.model.action.ActionEvent;
import com.melnovex.android.reader.model.enums.ActionEventType;
import com.melnovex.android.reader.module.CoreApplication;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
     * Gets the swipe of the {@link android.view.View}. Delegates on swipe action if swipe action is
     * in the {@link #interactionActions} list. Determines if the swipe is a right, left,
     * up, or down swipe.
     */
    public class DefaultPageRegionOnSwipeEvent implements PageRegionGestureAction {

        private static final String TAG = DefaultPageRegionOnSwipeEvent.class.getName();

        @Inject
        Bus bus;

        /**
         * When this is null, no swipe is ever handled. Duplicate entries of one type are each
         * posted.
         */
        private ActionEvent[] interactionActions;

        public DefaultPageRegionOnSwipeEvent(Context context, ActionEvent[] interactionActions) {
            CoreApplication application = (CoreApplication) context.getApplicationContext();
            application.inject(this);
            this.interactionActions = interactionActions;
        }

        @Override
        public boolean handleMotionEventAction(MotionEvent... event) {
            boolean handled = false;
            if (event.length == 2 && interactionActions != null) {

                MotionEvent first = event[0];
                MotionEvent second = event[1];
                SwipeDirection swipe = determineSwipeDirection(
                        first.getX(), first.getY(), second.getX(), second.getY()
                );

                // Every matching action is posted, not just the first. Once any action matches,
                // handled stays true, so the caller sees the gesture as consumed.
                for (ActionEvent interactAction : interactionActions) {
                    if (swipe == SwipeDirection.up &&
                            interactAction.getType() == ActionEventType.swipeup) {
                        bus.post(interactAction);
                        handled = true;
                    } else if (swipe == SwipeDirection.down &&
                            interactAction.getType() == ActionEventType.swipedown) {
                        bus.post(interactAction);
                        handled = true;
                    } else if (swipe == SwipeDirection.left &&
                            interactAction.getType() == ActionEventType.swipeleft) {
                        bus.post(interactAction);
                        handled = true;
                    } else if (swipe == SwipeDirection.right &&
                            interactAction.getType() == ActionEventType.swiperight) {
                        bus.post(interactAction);
                        handled = true;
                    }
                }
            }
            return handled;
        }

        /**
         * Example: a move from (100,200) to (40,230) gives xDif 60 and yDif 30, so it is
         * horizontal; since x2 = 40 is not greater than 100, the result is left.
         */
        private SwipeDirection determineSwipeDirection(float x, float y, float x2, float y2) {
            float xDif = Math.abs(x - x2);
            float yDif = Math.abs(y - y2);
            // A tie, including no movement at all, goes to the vertical branch. With y equal to
            // y2, that branch returns up.
            if (xDif > yDif) {
                if (x2 > x) {
                    return SwipeDirection.right;
                } else {
                    return SwipeDirection.left;
                }
            } else {
                if (y < y2) {
                    return SwipeDirection.down;
                } else {
                    return SwipeDirection.up;
                }
            }
        }

        private enum SwipeDirection {
            up, down, left, right
        }
    }
