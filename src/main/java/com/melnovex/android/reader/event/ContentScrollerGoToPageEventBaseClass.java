/*
 * Content scroller go-to-page event that only forwards position and subpage to its parent.
 */
package com.melnovex.android.reader.event;

public class ContentScrollerGoToPageEventBaseClass extends GotoPageEventBaseClass {
    public ContentScrollerGoToPageEventBaseClass(int pageHorizontalPosition, String subpage) {
        super(pageHorizontalPosition, subpage);
    }
}
