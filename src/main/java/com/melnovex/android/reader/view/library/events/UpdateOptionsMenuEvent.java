package com.melnovex.android.reader.view.library.events;

/**
 * An event that is posted when the options menu on the action bar needs to be updated.
 */
public class UpdateOptionsMenuEvent {
    /**
     * True asks for the spinner to be shown; false asks for it hidden.
     */
    private boolean showSpinner;

    public UpdateOptionsMenuEvent(boolean showSpinner) {
        this.showSpinner = showSpinner;
    }

    public boolean isShowSpinner() {
        return showSpinner;
    }
}
