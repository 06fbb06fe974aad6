package com.melnovex.android.reader.event;

/**
 * Signals that the page container for the given page index has been created.
 */
public class PageContainerCreatedEvent {

    /**
     * The page index is a String here, unlike PageChangedEvent's int.
     */
    private String pageIndex;

    public PageContainerCreatedEvent(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageIndex() {
        return pageIndex;
    }
}
