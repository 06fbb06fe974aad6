package com.melnovex.android.reader.view.library.nativelibrary;

/**
 * Interface that handles any button action.
 */
public interface ButtonAction {
    /**
     * Perform action sequence for this button
     */
    public void doAction();
}
