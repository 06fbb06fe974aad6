package com.melnovex.android.reader.view.issueview.contentscroller.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent;
import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.Section;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.issueview.bookmarking.events.ReportBookmarksChangedEvent;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem;
import com.melnovex.android.reader.view.issueview.contentscroller.adapters.ContentScrollerSinglePageAdapter;
import com.melnovex.android.reader.view.issueview.contentscroller.listeners.ContentsPagesButtonGestureDetector;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Content scroller fragment for publication issues with fixed layout pages.
 */
public abstract class FixedLayoutContentScrollerFragment extends AbstractContentScrollerFragment {

    /**
     * Tag for log output; no statement in this file reads it.
     */
    private static final String TAG = FixedLayoutContentScrollerFragment.class.getName();

    /**
     * Non-alternate pages only (empty vertical position), kept sorted by horizontal page index. It
     * fills asynchronously as thumbnails load, so readers may see a partial list.
     */
    List<ContentScrollerItem> allContentScrollerItems;

    /**
     * Pages that have an entry in the issue's section map, kept sorted by horizontal page index.
     */
    List<ContentScrollerItem> contentsContentScrollerItems;

    /**
     * Every loaded page, alternates included, keyed by page UUID; bookmarks are resolved to items
     * through this map.
     */
    private Map<String, ContentScrollerItem> pageUuidToContentScrollerItemMap;

    // Keeps strong references to Picasso targets until their bitmaps are loaded.
    private List<Target> targetList = new LinkedList<Target>();


    /**
     * Unregisters from the bus that subclasses register with in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }


    /**
     * Parses {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem}s
     * from all {@link com.melnovex.android.reader.model.Page}s of {@link #publicationIssue}
     */
    @Override
    public void parseContentScrollerItemsFromPages() {

        // Collections are replaced, not cleared, on every parse, and start empty until the first
        // thumbnail callback arrives.
        allContentScrollerItems = new LinkedList<ContentScrollerItem>();
        contentsContentScrollerItems = new LinkedList<ContentScrollerItem>();
        pageUuidToContentScrollerItemMap = new HashMap<String, ContentScrollerItem>();

        for (final Page page : publicationIssue.getAllPages()) {

            // The final name joins the page's image filename and the issue's file type; for
            // example "p1" and "jpg" give "p1.jpg".
            String thumbPath = pathFactory.createPath(bundleDirPath, page.getPageUuid(), "thumb", page.getImageFilename() + "." + publicationIssue.getImageFiletype());

            // A null section means the page is kept out of the contents list.
            final Section pageSection = (Section) publicationIssue.getSections().get(page.getPageUuid());

            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    ContentScrollerItem itemToBeAdded = new ContentScrollerItem(page, bitmap, pageSection);
                    pageUuidToContentScrollerItemMap.put(itemToBeAdded.getPageUuid(), itemToBeAdded);
                    // Don't add alternate pages to ContentScrollerItem list. Only populate Page Uuid map
                    if (page.getVerticalPosition().equals("")) {
                        allContentScrollerItems.add(itemToBeAdded);
                        // Sorting after each insert keeps the list ordered, because thumbnails
                        // finish loading in any order.
                        Collections.sort(allContentScrollerItems, ContentScrollerItem.HORIZONTAL_PAGE_INDEX_COMPARATOR);
                    }
                    if (pageSection != null) {
                        contentsContentScrollerItems.add(itemToBeAdded);
                        Collections.sort(contentsContentScrollerItems, ContentScrollerItem.HORIZONTAL_PAGE_INDEX_COMPARATOR);
                    }

                    // Picasso holds targets weakly. The reference kept in targetList is dropped
                    // only once the bitmap has been delivered.
                    targetList.remove(this);
                }

                // A page whose thumbnail fails to load gets no item in any collection, and its
                // target stays in targetList.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // The target is added before into() because a memory-cache hit can call onBitmapLoaded
            // inside into(). Adding afterwards would leave the target listed forever.
            targetList.add(target);

            Picasso.with(getActivity())
                    .load(new File(thumbPath))
                    .into(target);


        }

    }


    /**
     * Switches {@link #currentDisplayMode} to the mode carried by the event, if it differs,
     * shows or hides the no-bookmarks view, resets the adapter and centers on the current item.
     *
     * @param event {@link com.melnovex.android.reader.event.ContentScrollerDisplayModeChangeEvent} object that contains the new display mode
     */
    void onContentScrollerDisplayChange(ContentScrollerDisplayModeChangeEvent event) {
        // An event carrying the current mode is ignored, so the adapter and scroll position stay
        // as they are.
        if (currentDisplayMode != event.getCurrentDisplayMode()) {
            currentDisplayMode = event.getCurrentDisplayMode();
            // Emptiness is judged from the database rows, not from items already loaded into the
            // map.
            if (currentDisplayMode == ContentScrollerDisplayMode.BOOKMARKED_PAGES && bookmarkingDatabaseHelper.getBookmarkedPages().size() == 0) {
                showNoBookmarkView(true);
            } else {
                showNoBookmarkView(false);
            }
            setHorizontalListViewAdapter();
            shouldCenterContentScrollerOnCurrentItem();
        }
    }

    /**
     * Handles a bookmark change.
     * If {@link #currentDisplayMode} is {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode#BOOKMARKED_PAGES}, then method updates {@link #horizontalListView}
     * to reflect current bookmarks.
     *
     * @param event Bookmark changed Bus event.
     */
    void onBookmarksChanged(ReportBookmarksChangedEvent event) {
        // In other modes a bookmark change does nothing here; the bookmark list is rebuilt on the
        // next switch to BOOKMARKED_PAGES.
        if (currentDisplayMode == ContentScrollerDisplayMode.BOOKMARKED_PAGES) {
            List<ContentScrollerItem> bookmarkedContentScrollerItems = getContentScrollerItemListFromBookmarkedItems();
            // Both branches install a fresh adapter, so removed bookmarks disappear even when the
            // list ends up empty.
            if (bookmarkedContentScrollerItems.size() > 0) {
                showNoBookmarkView(false);
                horizontalListView.setAdapter(new ContentScrollerSinglePageAdapter(getActivity(), bookmarkedContentScrollerItems));
            } else {
                showNoBookmarkView(true);
                horizontalListView.setAdapter(new ContentScrollerSinglePageAdapter(getActivity(), bookmarkedContentScrollerItems));
            }
        }
    }

    /**
     * Bookmarked pages return a {@link java.util.List} of {@link com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper.BookmarkItem}s with the UUID of the bookmarked page.
     * This method queries {@link #pageUuidToContentScrollerItemMap} with bookmarked page's UUID
     * and extracts bookmarked {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem}s.
     * Bookmarked {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem}s are returned as a {@link java.util.List}.
     *
     * @return {@link java.util.List} of bookmarked {@link com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem}s.
     */
    List<ContentScrollerItem> getContentScrollerItemListFromBookmarkedItems() {
        // Order follows the database helper's list. A bookmark whose page is not yet in the map is
        // skipped.
        List<ContentScrollerItem> bookmarkedContentScrollerItems = new LinkedList<ContentScrollerItem>();
        for (BookmarkingDatabaseHelper.BookmarkItem bookmark : bookmarkingDatabaseHelper.getBookmarkedPages()) {
            ContentScrollerItem bookmarkedItem = pageUuidToContentScrollerItemMap.get(bookmark.getPageUuid());
            if (bookmarkedItem != null) {
                bookmarkedContentScrollerItems.add(bookmarkedItem);
            }
        }
        return bookmarkedContentScrollerItems;
    }

    /**
     * Displays contents pages selector when contents page button is pressed
     *
     * @param contentsPagesButton the button that when pressed will show contents pages selector
     */
    @Override
    void setUpContentsPagesButton(RelativeLayout contentsPagesButton) {

        // Evaluated from the issue's sections, since the items load after this call; 0.2 alpha
        // dims the button.
        if (publicationIssue.getSections().size() == 0) {
            contentsPagesButton.setAlpha(0.2f);
        } else {
            final ContentsPagesButtonGestureDetector contentsPagesButtonGestureDetector = new ContentsPagesButtonGestureDetector(contentsPagesButton, getResources().getColor(R.color.content_scroller_button_highlight), getResources().getColor(R.color.contents_scroller_menu_background), bus);
            final GestureDetector buttonPressGestureDetector = new GestureDetector(getActivity(), contentsPagesButtonGestureDetector);
            contentsPagesButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The selector is shown on every touch event before the detector sees it.
                    // Returning true consumes the whole sequence so the detector receives it all.
                    showContentsPagesSelector();
                    buttonPressGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

    }

}
