package com.melnovex.android.reader.event;

import com.melnovex.android.reader.view.issueview.page.PageFragment;

/**
 * Sent when a page fragment has been created.
 */

public class PageCreatedEvent {
    private PageFragment pageFragment;

    public PageCreatedEvent(PageFragment pageFragment) {
        this.pageFragment = pageFragment;
    }

    /**
     * Returns the created fragment itself, not a page model or an index.
     */
    public PageFragment getPage() {
        return pageFragment;
    }
}
