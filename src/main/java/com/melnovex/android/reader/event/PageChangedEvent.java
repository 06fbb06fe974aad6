package com.melnovex.android.reader.event;

/**
 * Signals that a page, or one of its subpages, has been selected.
 */

public class PageChangedEvent {
    private static final String TAG = PageChangedEvent.class.getName();

    private int pageIndex;
    private String subpage;
    private String pageUuid;

    public PageChangedEvent(int pageIndex, String subpage, String pageUUid) {
        this.pageIndex = pageIndex;
        this.subpage = subpage;
        this.pageUuid = pageUUid;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getSubpage() {
        return subpage;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    /**
     * Identifies this page by its index plus subpage name
     */
    public String getPageAndSubpageIndex() {
        // There is no separator, so index 1 with subpage "23" and index 12 with subpage "3" both
        // give "123". A null subpage gives "1null".
        return "" + pageIndex + subpage;
    }


    @Override
    public String toString() {
        return "PageChangeEvent: " + pageIndex + subpage;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PageChangedEvent) {
            PageChangedEvent p = (PageChangedEvent) o;
            // A null subpage or pageUuid only matches another null value.
            if (p.pageIndex == this.pageIndex &&
                    (p.subpage == null ? this.subpage == null : p.subpage.equals(this.subpage)) &&
                    (p.pageUuid == null ? this.pageUuid == null : p.pageUuid.equals(this.pageUuid))) {
                return true;
            }
        }

        return false;
    }
}
