package com.melnovex.android.reader.view.issueview.contentscroller.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.ContentScrollerGoToPageEventBaseClass;
import com.melnovex.android.reader.event.HideMenuEvent;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.module.IssueBaseFragment;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.util.TranslateAdapterItemNumberService;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerDisplayMode;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem;
import com.melnovex.android.reader.view.issueview.contentscroller.HorizontalListView;
import com.melnovex.android.reader.view.issueview.contentscroller.listeners.AllPagesButtonGestureDetector;
import com.melnovex.android.reader.view.issueview.contentscroller.listeners.BookmarkedPagesButtonGestureDetector;
import com.melnovex.android.reader.view.issueview.contentscroller.listeners.OnSizeChangedListener;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public abstract class AbstractContentScrollerFragment extends IssueBaseFragment {

    private static final String TAG = AbstractContentScrollerFragment.class.getName();

    // Extras key
    public static final String KEY_PUBLICATION_ISSUE_DATA = "KEY_PUBLICATION_ISSUE_DATA";


    @Inject
    TranslateAdapterItemNumberService translateAdapterItemNumberService;

    @Inject
    LibraryPublicationIssuePathFactory lpiPathFactory;

    @Inject
    PathFactory pathFactory;

    @Inject
    BookmarkingDatabaseHelper bookmarkingDatabaseHelper;

    @Inject
    Bus bus;

    // View elements for content scroller menu
    private View allPagesSelectorBar;
    private View contentsPagesSelectorBar;
    private View bookmarkedPagesSelectorBar;

    RelativeLayout contentsPagesButton;

    HorizontalListView horizontalListView;

    private RelativeLayout noBookmarksView;

    PublicationIssue publicationIssue;

    ContentScrollerDisplayMode currentDisplayMode;

    //***************************
    // ATTRIBUTES NECESSARY FOR AUTOMATICALLY CENTERING THE CURRENT ITEM IN THE CONTENT SCROLLER
    //***************************
    // Must start at 0 and then once the width of the selected view is retrieved, the value is cached
    int cachedElementWidth;
    // If this is true, then when the size is announced to be changed, onSizeChanged listener of content scroller is
    // called and then the properly position of the current item can be calculated
    boolean shouldCenterContentScroller;
    // Keeps track of the the current page index in the array container. This is set when you first open to the current
    // page and is updated whenever you go to a new page
    // Initial Value: 0
    int currentPageArrayContainer;
    String bundleDirPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cachedElementWidth = 0;
        shouldCenterContentScroller = false;

        // The arguments must hold a PublicationIssue under KEY_PUBLICATION_ISSUE_DATA. If the key
        // is missing, getParcelable returns null and the next statement throws
        // NullPointerException.
        publicationIssue = getArguments().getParcelable(KEY_PUBLICATION_ISSUE_DATA);

        currentDisplayMode = ContentScrollerDisplayMode.ALL_PAGES;

        currentPageArrayContainer = 0;

        // lpiPathFactory must already be injected at this point, because onCreate uses it straight
        // away.
        bundleDirPath = lpiPathFactory.getPublicationIssueBundleDirectoryPath(
                        publicationIssue.getPublicationIssueId());

        // This runs after publicationIssue and bundleDirPath are set, so the subclass parser can
        // rely on both.
        parseContentScrollerItemsFromPages();

        // The fragment hides itself as soon as it is created, so the scroller starts hidden.
        // commit() only schedules the hide, so it takes effect after onCreate returns.
        FragmentManager fm = getFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(this);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes from the XML are not applied against
        // the container.
        View view = inflater.inflate(R.layout.fragment_content_scroller, null);

        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizlistView);
        noBookmarksView = (RelativeLayout) view.findViewById(R.id.noBookmarksDisplayMessage);


        allPagesSelectorBar = view.findViewById(R.id.allPagesSelectorBar);
        contentsPagesSelectorBar = view.findViewById(R.id.contentsPagesSelectorBar);
        bookmarkedPagesSelectorBar = view.findViewById(R.id.bookmarkedPagesSelectorBar);


        // Centering is deferred here when it was requested before layout, while the width was
        // still 0. The flag is cleared so each request centers only once.
        horizontalListView.setOnSizeChangedListener(new OnSizeChangedListener() {

            @Override
            public void onSizeChanged() {
                if(shouldCenterContentScroller) {
                    shouldCenterContentScrollerOnCurrentItem();
                    shouldCenterContentScroller = false;
                }
            }
        });

        // The adapter is set before the click listener is installed. The listener reads
        // getAdapter() at click time, so it always uses whichever adapter is current after a mode
        // or orientation swap.
        setHorizontalListViewAdapter();

        // Set up the various buttons in the context menu
        setUpContentScrollerMenu(view);
        // Set up the listener so that when an item in the contentScroller is clicked,
        // the user goes to the proper page
        setUpContentScrollerItemClickListener();

        return view;
    }


    /*
    Functions to show the proper content scroller selector mode (All Pages/Content Pages/Bookmarks)
     */
    void showAllPagesSelector() {
        allPagesSelectorBar.setVisibility(View.VISIBLE);
        contentsPagesSelectorBar.setVisibility(View.GONE);
        bookmarkedPagesSelectorBar.setVisibility(View.GONE);
    }

    void showContentsPagesSelector() {
        contentsPagesSelectorBar.setVisibility(View.VISIBLE);
        allPagesSelectorBar.setVisibility(View.GONE);
        bookmarkedPagesSelectorBar.setVisibility(View.GONE);
    }

    void showBookmarkedPagesSelector() {
        bookmarkedPagesSelectorBar.setVisibility(View.VISIBLE);
        allPagesSelectorBar.setVisibility(View.GONE);
        contentsPagesSelectorBar.setVisibility(View.GONE);
    }

    void showNoBookmarkView(boolean show) {
        if(show) {
            noBookmarksView.setVisibility(View.VISIBLE);
        } else {
            noBookmarksView.setVisibility(View.GONE);
        }
    }


    /**
     * If this fragment are listening for some event that says the current content scroller
     * display has been changed, one can call this function to have the content scroller
     * center its self on the current element. Otherwise, this function does nothing.
     */
    public void shouldCenterContentScrollerOnCurrentItem() {

        // Centering applies only in ALL_PAGES; other modes keep their scroll position. A width of
        // 0 means the list has not been laid out yet, so the work is postponed to onSizeChanged.
        if(currentDisplayMode == ContentScrollerDisplayMode.ALL_PAGES) {
            if (horizontalListView.getWidth() == 0) {
                shouldCenterContentScroller = true;
            } else {
                setPositionFromLeft();
            }
        }

    }










    //**********************
    // FUNCTIONS FOR SETIING UP THE THE CONTENT SCROLLER
    //**********************
    private void setUpContentScrollerMenu(View view) {
        RelativeLayout allPagesButton = (RelativeLayout) view.findViewById(R.id.allPagesButton);
        contentsPagesButton = (RelativeLayout) view.findViewById(R.id.contentsPagesButton);
        RelativeLayout bookmarkedPagesButton = (RelativeLayout) view.findViewById(R.id.bookmarkButton);

        setUpAllPagesButton(allPagesButton);
        setUpContentsPagesButton(contentsPagesButton);
        setUpBookmarkedPagesButton(bookmarkedPagesButton);

    }

    private void setUpContentScrollerItemClickListener() {

        // HideMenuEvent is posted before the go-to-page event, so subscribers see them in that
        // order. The item comes from the adapter current at click time.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Cast the clicked item
                ContentScrollerItem selectedItem = (ContentScrollerItem) horizontalListView.getAdapter().getItem(position);

                // Send the hide menu event
                bus.post(new HideMenuEvent());

                // Send an event telling the user to go to the selected page
                bus.post(new ContentScrollerGoToPageEventBaseClass(
                        selectedItem.getHorizontalPosition(),
                        selectedItem.getVerticalPosition()));

            }
        });
    }

    /**
     * Set up the all pages button at the bottom of the content scroller.
     */
    private void setUpAllPagesButton(RelativeLayout allPagesButton) {

        // Set up a gesture detector
        final GestureDetector allPagesGestureDetector = new GestureDetector(getActivity(),
                new AllPagesButtonGestureDetector(allPagesButton,
                        getResources().getColor(R.color.content_scroller_button_highlight),
                        getResources().getColor(R.color.contents_scroller_menu_background),
                        bus));


        // The selector bar is shown on every touch event (down, move and up) before the detector
        // sees the event. Returning true consumes the whole gesture, so the detector receives
        // every event of it.
        allPagesButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Show the all pages selector bar
                showAllPagesSelector();

                allPagesGestureDetector.onTouchEvent(event);

                return true;
            }
        });


    }


    /**
     * Set up the bookmarked pages button at the bottom of the content scroller.
     */
    private void setUpBookmarkedPagesButton(RelativeLayout bookmarkedPagesButton) {

        // Set up a gesture detector
        final GestureDetector bookmarkedPagesGestureDetector = new GestureDetector(getActivity(),
                new BookmarkedPagesButtonGestureDetector(bookmarkedPagesButton,
                        getResources().getColor(R.color.content_scroller_button_highlight),
                        getResources().getColor(R.color.contents_scroller_menu_background),
                        bus));


        bookmarkedPagesButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                showBookmarkedPagesSelector();


                bookmarkedPagesGestureDetector.onTouchEvent(event);

                return true;
            }
        });


    }


    //*******************************
    // METHODS FOR GETTING THE CONTENT SCROLLER TO NOT START AT THE FIRST ELEMENT
    //*******************************
    void setPositionFromLeft() {
        // If this is the front cover page, just set selection to 0.
        if(currentPageArrayContainer == 0) {
            // Index 0 skips the offset calculation and simply selects the first item.
            horizontalListView.setSelection(currentPageArrayContainer);
        } else {
            // Translate the current page array position into the current horizontal position
            int horizontalPosition = calculateCurrentHorizontalPosition(currentPageArrayContainer);

            // Offset from the left that centers the current item
            int selectionFromLeft = calculateSelectionFromLeft();
            // The horizontal position comes from the subclass because one list item may hold one
            // or two pages, depending on orientation.
            horizontalListView.setSelectionFromLeft(horizontalPosition, selectionFromLeft);
        }
    }

    private int calculateSelectionFromLeft() {

        // This finds the center width of the device
        int halfDeviceWidth = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
        // This finds the center position of the horizontal list view
        int halfHorizListViewWidth = horizontalListView.getWidth() / 2;
        // This totals up the distance that the current row (with the selected image) will need
        // in order to be centered
        int delta = halfDeviceWidth - halfHorizListViewWidth;

        // getSelectedView() can return null, for example before layout. In that case the last
        // cached width is reused. It is 0 until a view has been measured, so the offset is then
        // computed as if the element had no width.
        View selectedView = horizontalListView.getSelectedView();
        if(selectedView != null) {
            cachedElementWidth = selectedView.getWidth();
        }

        return calculateContentScrollerSelectionFromLeftPosition(
                horizontalListView.getWidth(), delta, cachedElementWidth);
    }



    //**************************
    // ABSTRACT METHODS (for setting up different types of content scrollers)
    //**************************
    abstract void parseContentScrollerItemsFromPages();

    abstract void setHorizontalListViewAdapter();

    abstract void setUpContentsPagesButton(RelativeLayout contentsPagesButton);

    /**
     * Receives the list width, delta (half screen width minus half list width) and the element
     * width, and returns the left offset passed to setSelectionFromLeft.
     */
    abstract int calculateContentScrollerSelectionFromLeftPosition(int horizontalListViewWidth, int delta, int cachedElementWidth);

    /**
     * Maps a page index to an item position in the currently shown adapter.
     */
    abstract int calculateCurrentHorizontalPosition(int indexOfCurrentPage);
}
