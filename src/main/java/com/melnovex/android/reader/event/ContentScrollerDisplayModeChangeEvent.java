/*
 * Carries one content scroller display mode as an event payload, set once in the constructor and
 * read back through the getter.
 */
package com.melnovex.android.reader.event;

import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode;

public class ContentScrollerDisplayModeChangeEvent {
    private ContentScrollerDisplayMode contentScrollerDisplayMode;

    public ContentScrollerDisplayModeChangeEvent(ContentScrollerDisplayMode contentScrollerDisplayMode) {
        this.contentScrollerDisplayMode = contentScrollerDisplayMode;
    }

    /**
     * Returns the mode passed to the constructor, which may be null because the constructor does
     * not check it.
     */
    public ContentScrollerDisplayMode getCurrentDisplayMode() {
        return contentScrollerDisplayMode;
    }
}
