/*
 * Shared base for page navigation events, holding a horizontal page position and a subpage name,
 * both final and fixed at construction.
 */
package com.melnovex.android.reader.event;

public abstract class GotoPageEventBaseClass {
    private final int pageHorizontalPosition;
    private final String subpage;

    public GotoPageEventBaseClass(int pageHorizontalPosition, String subpage) {
        this.pageHorizontalPosition = pageHorizontalPosition;
        this.subpage = subpage;
    }

    public int getPageHorizontalPosition() {
        return pageHorizontalPosition;
    }

    public String getSubpage() {
        return subpage;
    }

}
