package com.melnovex.android.reader.view.issueview.contentscroller.fragments;

import android.os.Bundle;

import com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent;
import com.melnovex.android.reader.event.PageChangedEvent;
import com.melnovex.android.reader.view.issueview.bookmarking.events.ReportBookmarksChangedEvent;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerContentsPageAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerSinglePageAdapter;
import com.squareup.otto.Subscribe;

/**
 * Single page content scroller fragment for a publication issue with fixed layout pages.
 */
public class SinglePageContentScrollerFragment extends FixedLayoutContentScrollerFragment {


    /**
     * {@inheritDoc}
     *
     * @param listViewWidth      width of {@link #horizontalListView}
     * @param delta              horizontal offset subtracted from the centered position
     * @param cachedElementWidth cached element width
     * @return left position of the selected element
     */
    @Override
    int calculateContentScrollerSelectionFromLeftPosition(int listViewWidth, int delta, int cachedElementWidth) {
        // Left edge that centers the element, minus delta. Example: 720 wide, delta 0, element 160
        // gives 360 - 0 - 80 = 280.
        return listViewWidth / 2 - delta - (cachedElementWidth / 2);
    }

    @Override
    int calculateCurrentHorizontalPosition(int currentPageArrayContainer) {
        // List position equals page index one-to-one.
        return currentPageArrayContainer;
    }

    /**
     * Sets {@link #horizontalListView}'s adapter based on value of {@link #currentDisplayMode}
     */
    @Override
    void setHorizontalListViewAdapter() {
        ContentScrollerAdapter contentScrollerAdapter;
        switch (currentDisplayMode) {
            case ALL_PAGES:
                contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), allContentScrollerItems);
                break;
            case CONTENTS_PAGES:
                contentScrollerAdapter = new ContentScrollerContentsPageAdapter(getActivity(), contentsContentScrollerItems);
                break;
            case BOOKMARKED_PAGES:
                // The bookmark list is rebuilt from the database each time an adapter is set.
                contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), getContentScrollerItemListFromBookmarkedItems());
                break;
            default:
                // Any other mode falls back to all pages.
                contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), allContentScrollerItems);
                break;
        }
        horizontalListView.setAdapter(contentScrollerAdapter);
    }


    /**
     * {@inheritDoc}
     * Register {@link com.squareup.otto.Subscribe} methods for Bus messages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onDestroy unregisters this subscriber.
        bus.register(this);
    }

    /**
     * Updates the current page index and repositions {@link #horizontalListView} when the page changes.
     *
     * @param event {@link com.melnovex.android.reader.event.PageChangedEvent} object that contains the page index
     */
    @Subscribe
    public void onPageChangedEvent(PageChangedEvent event) {
        // The event's page index is used directly as the list position.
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
    public void contentScrollerDisplayChanged(ContentScrollerDisplayModeChangeEvent event) {
        // The helper returns early when the mode is unchanged. This call still centers on the
        // current item in that case.
        onContentScrollerDisplayChange(event);
        shouldCenterContentScrollerOnCurrentItem();
    }

    /**
     * Handles a bookmark change.
     * If {@link #currentDisplayMode} is {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode#BOOKMARKED_PAGES}, then method updates {@link #horizontalListView}
     * to reflect current bookmarks.
     *
     * @param event Bookmark changed Bus event.
     */
    @Subscribe
    public void bookmarksChanged(ReportBookmarksChangedEvent event) {
        // Delegates to the shared handler in FixedLayoutContentScrollerFragment.
        onBookmarksChanged(event);
    }


}
