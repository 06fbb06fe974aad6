package com.melnovex.android.reader.event;

/**
 * Requests that the stack adapter be reset at the given horizontal page index.
 */

public class ResetStackAdapterEvent {

    /**
     * Holds a horizontal index only. Unlike the go-to-page events, there is no subpage.
     */
    private int horizontalPageIndex;

    public ResetStackAdapterEvent(int horizontalPageIndex) {
        this.horizontalPageIndex = horizontalPageIndex;
    }

    public int getHorizontalPageIndex() {
        return horizontalPageIndex;
    }
}
