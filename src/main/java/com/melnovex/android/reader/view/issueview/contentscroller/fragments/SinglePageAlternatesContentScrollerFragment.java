package com.melnovex.android.reader.view.issueview.contentscroller.fragments;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent;
import com.melnovex.android.reader.event.OrientationChangeEvent;
import com.melnovex.android.reader.event.PageChangedEvent;
import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.Section;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.issueview.bookmarking.events.ReportBookmarksChangedEvent;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerContentsPageAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerSinglePageAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.listeners.ContentsPagesButtonGestureDetector;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Single page content scroller fragment for a publication issue with alternate pages.
 * Alternate pages are shown in landscape orientation, non-alternate pages in portrait.
 */
public class SinglePageAlternatesContentScrollerFragment extends AbstractContentScrollerFragment {


    /**
     * List of {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem}s that
     * contain links to all non-alternate pages
     */
    private LinkedList<ContentScrollerItem> allContentScrollerItems;

    /**
     * List of {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem}s that
     * contain links to all alternate pages
     */
    private LinkedList<ContentScrollerItem> alternateContentSrollerItems;

    /**
     * Filled only from main pages; the alternates parse passes null for this list.
     */
    private LinkedList<ContentScrollerItem> contentsContentScrollerItems;

    /**
     * Shared by main and alternate pages, so both bookmark lists resolve through one map. A later
     * load with the same UUID replaces the earlier entry.
     */
    private HashMap<String, ContentScrollerItem> pageUuidToContentScrollerItemMap;

    // Keeps strong references to Picasso targets until their bitmaps are loaded.
    private LinkedList<Target> targetList = new LinkedList<Target>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriptions stay active until onDestroy unregisters.
        bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    /**
     * Called when an orientation change has occurred.
     * If {@link #currentDisplayMode} is {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode#CONTENTS_PAGES}
     * and {@link com.melnovex.android.reader.event.OrientationChangeEvent#wasLandscape} is false, then {@link #currentDisplayMode} is reset to
     * {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode#ALL_PAGES}
     * and the state of {@link #contentsPagesButton} is reset.
     * If {@link #currentDisplayMode} is {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode#BOOKMARKED_PAGES},
     * then {@link #showOrHideNoBookmarksViewAsNeeded} is called to re-evaluate the no-bookmarks view visibility.
     * In general, {@link #setHorizontalListViewAdapter()} is called.
     *
     * @param event contains information about whether the previous orientation was landscape
     */
    @Subscribe
    public void onOrientationChange(OrientationChangeEvent event) {
        // With wasLandscape false the new orientation is landscape, where contents pages are
        // unavailable, so the mode falls back to ALL_PAGES. Re-running button setup dims the
        // button and removes its listener in landscape, and brings both back in portrait.
        if (currentDisplayMode == ContentScrollerDisplayMode.CONTENTS_PAGES && !event.wasLandscape()) {
            currentDisplayMode = ContentScrollerDisplayMode.ALL_PAGES;
        }
        setUpContentsPagesButton(contentsPagesButton);
        // The bookmark set differs per orientation, so visibility must be re-evaluated.
        if(currentDisplayMode == ContentScrollerDisplayMode.BOOKMARKED_PAGES) {
            showOrHideNoBookmarksViewAsNeeded();
        }
        // Rebuilt on every orientation change because the ALL_PAGES and BOOKMARKED_PAGES lists
        // both depend on orientation.
        setHorizontalListViewAdapter();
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
     * Handles a display mode change: updates {@link #currentDisplayMode}, the no-bookmarks view and
     * the adapter of {@link #horizontalListView}, then centers on the current item.
     */
    @Subscribe
    public void contentScrollerDisplayChanged(ContentScrollerDisplayModeChangeEvent event) {
        // Same-mode events are ignored, leaving adapter and scroll position untouched.
        if (currentDisplayMode != event.getCurrentDisplayMode()) {
            currentDisplayMode = event.getCurrentDisplayMode();
            // Visibility is decided before the adapter is replaced.
            showOrHideNoBookmarksViewAsNeeded();
            setHorizontalListViewAdapter();
            shouldCenterContentScrollerOnCurrentItem();
        }
    }


    @Subscribe
    public void bookmarksChanged(ReportBookmarksChangedEvent event) {
        if (currentDisplayMode == ContentScrollerDisplayMode.BOOKMARKED_PAGES) {
            int pageLayoutOrientation = getResources().getConfiguration().orientation;
            // Landscape checks alternate bookmarks and portrait non-alternate ones. For any other
            // orientation value neither condition holds, so the empty view is hidden.
            if (( pageLayoutOrientation == Configuration.ORIENTATION_LANDSCAPE && getAlternateBookmarks().size() == 0)
                    || (pageLayoutOrientation == Configuration.ORIENTATION_PORTRAIT && getNonAlternateBookmarks().size() == 0)) {
                showNoBookmarkView(true);
            } else {
                showNoBookmarkView(false);
            }
            // The adapter is rebuilt even when empty so removed bookmarks disappear.
            horizontalListView.setAdapter(new ContentScrollerSinglePageAdapter(getActivity(), getBookmarkedContentScrollerItems()));
        }
    }

    /**
     * Outside BOOKMARKED_PAGES the no-bookmarks view is always hidden.
     */
    private void showOrHideNoBookmarksViewAsNeeded() {
        if (currentDisplayMode == ContentScrollerDisplayMode.BOOKMARKED_PAGES) {
            int pageLayoutOrientation = getResources().getConfiguration().orientation;
            if (( pageLayoutOrientation == Configuration.ORIENTATION_LANDSCAPE && getAlternateBookmarks().size() == 0)
                    || (pageLayoutOrientation == Configuration.ORIENTATION_PORTRAIT && getNonAlternateBookmarks().size() == 0)) {
                showNoBookmarkView(true);
            } else {
                showNoBookmarkView(false);
            }
        } else {
            showNoBookmarkView(false);
        }
    }
    /**
     * {@inheritDoc}
     * <p/>
     * Sets the selector to the center of {@link #horizontalListView}.
     *
     * @param listViewWidth      width of {@link #horizontalListView}
     * @param delta              horizontal offset subtracted from the centered position
     * @param cachedElementWidth cached element width
     * @return left position of the selected element
     */
    @Override
    int calculateContentScrollerSelectionFromLeftPosition(int listViewWidth, int delta, int cachedElementWidth) {
        // Left edge that centers the element, minus delta. Example: 1000 wide, delta 40, element
        // 200 gives 500 - 40 - 100 = 360. Integer division truncates, so a width of 1001 still
        // halves to 500.
        return listViewWidth / 2 - delta - (cachedElementWidth / 2);
    }

    @Override
    int calculateCurrentHorizontalPosition(int currentPageArrayContainer) {
        // List position equals page index one-to-one.
        return currentPageArrayContainer;
    }


    /**
     * Based on orientation and displayMode selected by user, set the {@link android.widget.Adapter}
     * for {@link #horizontalListView}
     */
    @Override
    void setHorizontalListViewAdapter() {
        ContentScrollerAdapter contentScrollerAdapter;
        switch (currentDisplayMode) {
            case ALL_PAGES:
                // Landscape lists alternates. Every other orientation lists the non-alternate
                // pages.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), alternateContentSrollerItems);
                } else {
                    contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), allContentScrollerItems);
                }
                break;
            case CONTENTS_PAGES:
                // Contents mode is only entered from the button, which responds only in portrait.
                contentScrollerAdapter = new ContentScrollerContentsPageAdapter(getActivity(), contentsContentScrollerItems);
                break;
            case BOOKMARKED_PAGES:
                contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), getBookmarkedContentScrollerItems());
                break;
            default:
                // Any other mode falls back to all non-alternate pages, regardless of orientation.
                contentScrollerAdapter = new ContentScrollerSinglePageAdapter(getActivity(), allContentScrollerItems);
                break;
        }
        horizontalListView.setAdapter(contentScrollerAdapter);
    }

    private List<ContentScrollerItem> getBookmarkedContentScrollerItems() {
        // Non-landscape orientations, including undefined, use non-alternate bookmarks.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? getAlternateBookmarks()
                : getNonAlternateBookmarks();
    }

    private List<ContentScrollerItem> getAlternateBookmarks() {
        List<ContentScrollerItem> alternateBookmarksContentScrollerItems = new LinkedList<ContentScrollerItem>();
        for (BookmarkingDatabaseHelper.BookmarkItem bookmarkItem : bookmarkingDatabaseHelper.getAlternateBookmarkedItems()) {
            // Order follows the database helper. An entry is null when that page is not yet in the
            // map.
            alternateBookmarksContentScrollerItems.add(pageUuidToContentScrollerItemMap.get(bookmarkItem.getPageUuid()));
        }
        return alternateBookmarksContentScrollerItems;
    }

    private List<ContentScrollerItem> getNonAlternateBookmarks() {
        List<ContentScrollerItem> nonAlternateBookmarksContentScrollerItems = new LinkedList<ContentScrollerItem>();
        for (BookmarkingDatabaseHelper.BookmarkItem bookmarkItem : bookmarkingDatabaseHelper.getNonAlternateBookmarkedItems()) {
            // Order follows the database helper. An entry is null when that page is not yet in the
            // map.
            nonAlternateBookmarksContentScrollerItems.add(pageUuidToContentScrollerItemMap.get(bookmarkItem.getPageUuid()));
        }
        return nonAlternateBookmarksContentScrollerItems;
    }



    /**
     * Parses {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem}s from a list of {@link com.melnovex.android.reader.model.Page}s
     *
     * @param pagesList                    - pages from which to create the {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem}s
     * @param contentScrollerItems         - list that content scroller items should be added to
     * @param contentsContentScrollerItems - list that items of pages with a section should be added to, or null
     */
    private void parseContentScrollerItemsFromList(List<Page> pagesList, final List<ContentScrollerItem> contentScrollerItems, final List<ContentScrollerItem> contentsContentScrollerItems) {

        // Loading is asynchronous; the lists and the map fill only as thumbnails arrive.
        for (final Page page : pagesList) {

            String thumbPath = pathFactory.createPath(bundleDirPath, page.getPageUuid(), "thumb", page.getImageFilename() + "." + publicationIssue.getImageFiletype());
            final Section pageSection = (Section) publicationIssue.getSections().get(page.getPageUuid());

            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    ContentScrollerItem itemToBeAdded = new ContentScrollerItem(page, bitmap, pageSection);
                    pageUuidToContentScrollerItemMap.put(itemToBeAdded.getPageUuid(), itemToBeAdded);
                    // Pages with a non-empty vertical position are reachable only through the UUID
                    // map, never through the list.
                    if (page.getVerticalPosition().equals("")) {
                        contentScrollerItems.add(itemToBeAdded);
                        // Re-sorting after each insert keeps index order despite arbitrary
                        // completion order.
                        Collections.sort(contentScrollerItems, ContentScrollerItem.HORIZONTAL_PAGE_INDEX_COMPARATOR);
                    }
                    // A null contentsContentScrollerItems turns off contents collection for this
                    // call.
                    if (pageSection != null && contentsContentScrollerItems != null) {
                        contentsContentScrollerItems.add(itemToBeAdded);
                        Collections.sort(contentsContentScrollerItems, ContentScrollerItem.HORIZONTAL_PAGE_INDEX_COMPARATOR);
                    }

                    // Releases the strong reference once the bitmap has been delivered.
                    targetList.remove(this);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // Added before into(), since a cache hit can run onBitmapLoaded synchronously and
            // remove it.
            targetList.add(target);
            Picasso.with(getActivity())
                    .load(new File(thumbPath))
                    .into(target);

        }
    }

    /**
     * Parse {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem}s from
     * all {@link com.melnovex.android.reader.model.Page}s and alternates of {@link #publicationIssue}
     */
    @Override
    void parseContentScrollerItemsFromPages() {

        // All collections are replaced on each parse and start empty.
        allContentScrollerItems = new LinkedList<ContentScrollerItem>();
        alternateContentSrollerItems = new LinkedList<ContentScrollerItem>();
        contentsContentScrollerItems = new LinkedList<ContentScrollerItem>();
        pageUuidToContentScrollerItemMap = new HashMap<String, ContentScrollerItem>();

        parseContentScrollerItemsFromList(publicationIssue.getAllPages(), allContentScrollerItems, contentsContentScrollerItems);
        // Alternates share the UUID map but contribute no contents items.
        parseContentScrollerItemsFromList(publicationIssue.getAllAlternates(), alternateContentSrollerItems, null);


    }

    @Override
    void setUpContentsPagesButton(RelativeLayout contentsPagesButton) {

        // Contents pages are only available in portrait orientation.
        if (publicationIssue.getSections().size() == 0
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentsPagesButton.setAlpha(0.2f);
            // Clears a listener left from an earlier portrait setup, since this runs again after
            // orientation changes.
            contentsPagesButton.setOnTouchListener(null);
        } else {
            contentsPagesButton.setAlpha(1f);
            final ContentsPagesButtonGestureDetector contentsPagesButtonGestureDetector = new ContentsPagesButtonGestureDetector(contentsPagesButton, getResources().getColor(R.color.content_scroller_button_highlight), getResources().getColor(R.color.contents_scroller_menu_background), bus);
            final GestureDetector buttonPressGestureDetector = new GestureDetector(getActivity(), contentsPagesButtonGestureDetector);
            contentsPagesButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Shown on every touch event; returning true keeps the full sequence for the
                    // detector.
                    showContentsPagesSelector();
                    buttonPressGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

}
