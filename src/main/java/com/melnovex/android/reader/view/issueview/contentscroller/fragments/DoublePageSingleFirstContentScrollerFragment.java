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
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerSingleFirstDoubleAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerSinglePageAdapter;
import com.squareup.otto.Subscribe;

/**
 * This class holds the content scroller view for double page layouts whose first page is shown alone in landscape.
 */
public class DoublePageSingleFirstContentScrollerFragment extends FixedLayoutContentScrollerFragment {

    /**
     * Landscape uses ContentScrollerSingleFirstDoubleAdapter for ALL_PAGES and as the default;
     * portrait uses single pages.
     */
    private static final String TAG = DoublePageSingleFirstContentScrollerFragment.class.getName();

    /**
     * Example: list 1000, delta 40, element 300. Portrait gives 500 - 40 - 150 = 310. Landscape
     * gives 500 - 40 = 460, because no element width is subtracted there.
     */
    @Override
    int calculateContentScrollerSelectionFromLeftPosition(int horizontalListViewWidth, int delta, int cachedElementWidth) {
        // In portrait mode, half of the element width is subtracted. In landscape mode, the element
        // width is not subtracted.
        int selectionFromLeftPosition;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            selectionFromLeftPosition = (horizontalListViewWidth / 2) - delta - (cachedElementWidth / 2);
        } else {
            selectionFromLeftPosition = (horizontalListViewWidth / 2) - delta;
        }
        return selectionFromLeftPosition;
    }

    @Override
    int calculateCurrentHorizontalPosition(int currentPageArrayContainer) {
        // If this is portrait mode, just return the current item. Otherwise, translate it to what the double page
        // content scroller view would show
        int horizontalPosition;
        // As in DoublePageContentScrollerFragment, but from DOUBLE_PAGE_SINGLE_FIRST to
        // SINGLE_PAGE in landscape, and the index unchanged in portrait.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            horizontalPosition = translateAdapterItemNumberService.translate(
                    currentPageArrayContainer,
                    PageLayout.DOUBLE_PAGE_SINGLE_FIRST,
                    PageLayout.SINGLE_PAGE);
        } else {
            horizontalPosition = currentPageArrayContainer;
        }

        return horizontalPosition;
    }

    @Override
    void setHorizontalListViewAdapter() {

        ContentScrollerAdapter contentScrollerAdapter;

        // The bookmark list is rebuilt from getContentScrollerItemListFromBookmarkedItems() every
        // time the adapter is set. The default branch does not cover a null mode, which throws.
        switch(currentDisplayMode) {
            case ALL_PAGES:
                // If this is in portrait mode, show single pages. Otherwise, show double pages
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), allContentScrollerItems);
                } else {
                    contentScrollerAdapter = new ContentScrollerSingleFirstDoubleAdapter(getActivity(), allContentScrollerItems);
                }
                break;
            case CONTENTS_PAGES:
                contentScrollerAdapter = new ContentScrollerContentsPageAdapter(getActivity(), contentsContentScrollerItems);
                break;
            case BOOKMARKED_PAGES:
                contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), getContentScrollerItemListFromBookmarkedItems());
                break;
            default:
                contentScrollerAdapter = new ContentScrollerSingleFirstDoubleAdapter(getActivity(), allContentScrollerItems);
        }

        horizontalListView.setAdapter(contentScrollerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, so events only arrive once the items and
        // fields exist.
        bus.register(this);
    }

    /**
     * Listen for when the page changes, so that the highlighted page can be changed in the contentScroller
     */
    @Subscribe
    public void onPageChangedEvent(final PageChangedEvent pageChangedEvent) {
        // Set the current array container
        currentPageArrayContainer = pageChangedEvent.getPageIndex();
        // This centers directly, without the width-0 deferral used in
        // shouldCenterContentScrollerOnCurrentItem.
        setPositionFromLeft();
    }

    @Subscribe
    public void contentScrollerDisplayChanged(ContentScrollerDisplayModeChangeEvent eventBaseClass) {
        // The mode change is handled before centering, which reads currentDisplayMode.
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
