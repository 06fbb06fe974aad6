/*
 * Two hooks that the click listeners fill in to run work as a button transition starts and ends.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.animator;

public interface ButtonTransitionListener {
    void onButtonTransitionStart();
    void onButtonTransitionEnd();
}
