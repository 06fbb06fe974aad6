package com.melnovex.android.reader.event;

/**
 * Requests going to a page, optionally to one of its subpages.
 */
public class GoToPageEvent extends GotoPageEventBaseClass {
    /**
     * Both values go straight to GotoPageEventBaseClass; this subclass adds only its own type.
     */
    public GoToPageEvent(int pageHorizontalPosition, String subpage) {
        super(pageHorizontalPosition, subpage);
    }

}
