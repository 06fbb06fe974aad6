package com.melnovex.android.reader.view.issueview.contentscroller.fragments;

import android.os.Bundle;

import com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent;
import com.melnovex.android.reader.event.PageChangedEvent;
import com.melnovex.android.reader.view.issueview.bookmarking.events.ReportBookmarksChangedEvent;
import com.squareup.otto.Subscribe;

/**
 * Single page content scroller fragment for a publication issue with alternate pages
 * and fixed layout pages.
 */
public class FixedSinglePageAlternatesContentScrollerFragment extends SinglePageContentScrollerFragment {


    /**
     * {@inheritDoc}
     * The superclass registers this object's {@link com.squareup.otto.Subscribe} methods for Bus messages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    int calculateCurrentHorizontalPosition(int currentPageArrayContainer) {
        // List position equals page index one-to-one.
        return currentPageArrayContainer;
    }

    /**
     * Updates the current page index and repositions {@link #horizontalListView} when the page changes.
     *
     * @param event {@link com.melnovex.android.reader.event.PageChangedEvent} object that contains the page index
     */
    @Subscribe
    public void onPageChanged(PageChangedEvent event) {
        currentPageArrayContainer = event.getPageIndex();
        setPositionFromLeft();
    }

    /**
     * Handles a display mode change: updates {@link #currentDisplayMode} and the adapter of
     * {@link #horizontalListView}, then centers on the current item.
     *
     * @param event {@link com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent} contains the new display mode
     */
    @Subscribe
    @Override
    public void contentScrollerDisplayChanged(ContentScrollerDisplayModeChangeEvent event) {
        // The helper does nothing when the mode is unchanged; the call below still centers on the
        // current item in that case.
        onContentScrollerDisplayChange(event);
        shouldCenterContentScrollerOnCurrentItem();
    }

    /**
     * Handles a bookmark change.
     * If {@link #currentDisplayMode} is {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode#BOOKMARKED_PAGES}, then method updates {@link #horizontalListView}
     * to reflect current bookmarks.
     *
     * @param event {@link com.melnovex.android.reader.view.issueview.bookmarking.events.ReportBookmarksChangedEvent} object
     */
    @Subscribe
    @Override
    public void bookmarksChanged(ReportBookmarksChangedEvent event) {
        // Delegates to the shared handler in FixedLayoutContentScrollerFragment.
        onBookmarksChanged(event);
    }

}
