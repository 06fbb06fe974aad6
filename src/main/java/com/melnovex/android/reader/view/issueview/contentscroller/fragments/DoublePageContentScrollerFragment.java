package com.melnovex.android.reader.view.issueview.contentscroller.fragments;

import android.content.res.Configuration;
import android.os.Bundle;

import com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent;
import com.melnovex.android.reader.event.OrientationChangeEvent;
import com.melnovex.android.reader.event.PageChangedEvent;
import com.melnovex.android.reader.model.enums.PageLayout;
import com.melnovex.android.reader.view.issueview.bookmarking.events.ReportBookmarksChangedEvent;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerContentsPageAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerDoublePageAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerSinglePageAdapter;
import com.squareup.otto.Subscribe;

/**
 * Content scroller for double page layouts. Portrait shows single pages; landscape in ALL_PAGES
 * shows double pages.
 */
public class DoublePageContentScrollerFragment extends FixedLayoutContentScrollerFragment {

    private static final String TAG = DoublePageContentScrollerFragment.class.getName();

    /**
     * Example: list 1000, delta 40, element 300. Portrait gives 500 - 40 - 150 = 310. Landscape
     * gives 500 - 40 - 300 = 160, because the full element width is subtracted.
     */
    @Override
    int calculateContentScrollerSelectionFromLeftPosition(int horizontalListViewWidth, int delta, int cachedElementWidth) {
        // If you are in portrait mode, everything is good. Otherwise, in landscape mode, we subtract
        // what would be the width of a single page that you are on.
        int selectionFromLeftPosition;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            selectionFromLeftPosition = (horizontalListViewWidth / 2) - delta - (cachedElementWidth / 2);
        } else {
            selectionFromLeftPosition = (horizontalListViewWidth / 2) - delta - (cachedElementWidth);
        }
        return selectionFromLeftPosition;
    }

    @Override
    int calculateCurrentHorizontalPosition(int currentPageArrayContainer) {
        // If this is portrait mode, just return the current item. Otherwise, translate it to what the double page
        // content scroller view would show
        int horizontalPosition;
        // In landscape, the page index is translated into the position of the double-page item
        // that holds it. In portrait, the index is used as is.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            horizontalPosition = translateAdapterItemNumberService.translate(
                    currentPageArrayContainer,
                    PageLayout.DOUBLE_PAGE_ALL,
                    PageLayout.SINGLE_PAGE);
        } else {
            horizontalPosition = currentPageArrayContainer;
        }

        return horizontalPosition;
    }


    //**********************
    // METHODS NECESSARY FOR SETTING UP THE CONTENT SCROLLER WITH THE ABSTRACT PARENT METHODS
    //**********************

    /**
     * Chooses the adapter for the current display mode and orientation.
     */
    @Override
    void setHorizontalListViewAdapter() {

        ContentScrollerAdapter contentScrollerAdapter;

        // Bookmarks always use the single page adapter, in both orientations. The default branch
        // is reached only by a mode not listed above; a null mode throws before the switch matches
        // anything.
        switch(currentDisplayMode) {
            case ALL_PAGES:
                // If this is in portrait mode, show single pages. Otherwise, show double pages
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), allContentScrollerItems);
                } else {
                    contentScrollerAdapter = new ContentScrollerDoublePageAdapter(getActivity(), allContentScrollerItems);
                }
                break;
            case CONTENTS_PAGES:
                contentScrollerAdapter = new ContentScrollerContentsPageAdapter(getActivity(), contentsContentScrollerItems);
                break;
            case BOOKMARKED_PAGES:
                contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), getContentScrollerItemListFromBookmarkedItems());
                break;
            default:
                contentScrollerAdapter = new ContentScrollerDoublePageAdapter(getActivity(), allContentScrollerItems);
        }

        horizontalListView.setAdapter(contentScrollerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, so the items are parsed and the fields set
        // before any event can arrive.
        bus.register(this);
    }

    /**
     * Listen for when the page changes, so that the highlighted page can be changed in the contentScroller
     */
    @Subscribe
    public void onPageChangedEvent(final PageChangedEvent pageChangedEvent) {
        // Set the current array container
        currentPageArrayContainer = pageChangedEvent.getPageIndex();
        setPositionFromLeft();
    }

    @Subscribe
    public void contentScrollerDisplayChanged(ContentScrollerDisplayModeChangeEvent eventBaseClass) {
        // The mode change is handled first because centering checks currentDisplayMode.
        onContentScrollerDisplayChange(eventBaseClass);
        shouldCenterContentScrollerOnCurrentItem();
    }

    @Subscribe
    public void bookmarksChanged(ReportBookmarksChangedEvent event) {
        onBookmarksChanged(event);
    }

    @Subscribe
    public void onOrientationChange(OrientationChangeEvent orientationChangeEvent) {
        // Reset the adapter so it matches the new orientation
        setHorizontalListViewAdapter();
    }

}
