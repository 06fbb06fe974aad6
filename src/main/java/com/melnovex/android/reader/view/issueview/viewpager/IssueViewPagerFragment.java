/*
 * Shows one publication issue as a horizontally paged set of page containers and keeps the event
 * bus informed about where the reader is. onCreate reads the issue and the start item from the
 * arguments and builds the pager. onCreateView translates a saved position into the current
 * layout, and onResume attaches the adapter that getAdapter picks for the layout getPageLayout
 * derives from issue settings and device orientation. Bus subscribers handle jumps, rotation,
 * adapter rebuilds, container creation and stack subpage changes, sharing the visible index,
 * current subpage and current layout, which the translation service converts between adapter items
 * and container-list indices.
 */
package com.melnovex.android.reader.view.issueview.viewpager;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.ContentScrollerGoToPageEventBaseClass;
import com.melnovex.android.reader.event.GoToPageEvent;
import com.melnovex.android.reader.event.GotoSubpageEvent;
import com.melnovex.android.reader.event.NotifyIssueViewPagerToUpdateAdapterEvent;
import com.melnovex.android.reader.event.OrientationChangeEvent;
import com.melnovex.android.reader.event.PageChangedEvent;
import com.melnovex.android.reader.event.PageContainerCreatedEvent;
import com.melnovex.android.reader.event.ResetStackAdapterEvent;
import com.melnovex.android.reader.event.UnloadPagesEvent;
import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PageArrayContainer;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.model.enums.Orientation;
import com.melnovex.android.reader.model.enums.PageLayout;
import com.melnovex.android.reader.module.IssueBaseFragment;
import com.melnovex.android.reader.reporting.events.MixpanelReportNavigateEvent;
import com.melnovex.android.reader.util.TranslateAdapterItemNumberService;
import com.melnovex.android.reader.view.issueview.page.ScrollStateReportHandler;
import com.melnovex.android.reader.view.issueview.page.imageloader.ClearImageLoadingQueueEvent;
import com.melnovex.android.reader.view.issueview.viewpager.adapters.DoublePageFragmentPagerAdapter;
import com.melnovex.android.reader.view.issueview.viewpager.adapters.SingleFirstDoublePageFragmentPagerAdapter;
import com.melnovex.android.reader.view.issueview.viewpager.adapters.SinglePageAlternatesFixedFragmentPagerAdapter;
import com.melnovex.android.reader.view.issueview.viewpager.adapters.SinglePageAlternatesFragmentPagerAdapter;
import com.melnovex.android.reader.view.issueview.viewpager.adapters.SinglePageFragmentPagerAdapter;
import com.melnovex.android.reader.view.issueview.viewpager.stacks.StackPageChangedEvent;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

public class IssueViewPagerFragment extends IssueBaseFragment {

    private static final String TAG = IssueViewPagerFragment.class.getName();

    /**
     * Argument key for the parcelable issue; onCreate throws if it is absent.
     */
    public static final String KEY_PUBLICATION_ISSUE_DATA = "KEY_PUBLICATION_ISSUE_DATA";
    /**
     * Serves both as the argument key for the first item to show and as the saved-state key for
     * the pager item at save time.
     */
    public static final String KEY_PUBLICATION_ISSUE_START_PAGE = "KEY_PUBLICATION_ISSUE_START_PAGE";
    /**
     * Saved-state key for the layout in use when state was saved, needed to translate the saved
     * item into the layout after recreation.
     */
    private static final String PREVIOUS_PAGE_LAYOUT = "PREVIOUS_PAGE_LAYOUT";

    private EnableableViewPager mViewPager;
    private PublicationIssue publicationIssue;
    /**
     * Item selected when setupAdapter next runs; it comes from the arguments, from restored state,
     * or from the pager item captured in onSaveInstanceState.
     */
    private int startPage;
    /**
     * Stack subpage identifier within the current container. The empty string means none, and it
     * is cleared whenever the pager settles on a different item.
     */
    private String currentSubpage;
    /**
     * Pager item last taken as visible. The scroll listener compares against it to tell a real
     * page change from a scroll that returns to the same item, and reports navigation starting
     * from it.
     */
    private int currentVisiblePageContainerFragmentIndex;
    /**
     * Set in onCreate and replaced in onAdapterShouldBeUpdated; translation calls read pager items
     * in this layout's numbering.
     */
    private PageLayout currentPageLayout;
    //TODO Find a way to implement this without storing a list in memory. This list has the potential to become very big and take up a lot of memory
    private List<PageArrayContainer> pageArrayContainersList;
    private MixpanelReportNavigateEvent.Orientation deviceOrientation;
    /**
     * One-shot origin page for the next navigation report, set by a rotation before the pager
     * moves and cleared by handleGoToPageEvent.
     */
    private String navigationOriginPageUuid;

    @Inject Bus bus;
    @Inject TranslateAdapterItemNumberService translateAdapterItemNumberService;
    @Inject StackPagesUtilities stackPagesUtilities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
        setHasOptionsMenu(true);
        deviceOrientation = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? MixpanelReportNavigateEvent.Orientation.Landscape : MixpanelReportNavigateEvent.Orientation.Portrait;

        Bundle bundle = getArguments();

        publicationIssue = bundle.getParcelable(KEY_PUBLICATION_ISSUE_DATA);

        if (publicationIssue == null) {
            throw new IllegalStateException("Bundle must contain a PublicationIssue object");
        }

        startPage = bundle.getInt(KEY_PUBLICATION_ISSUE_START_PAGE, 0);

        currentSubpage = "";

        // This list is passed to each adapter and to the scroll report handler, so all index
        // lookups share one ordering.
        pageArrayContainersList = publicationIssue.getPages();

        // Computed here so onCreateView can translate a restored item into this layout before any
        // adapter exists.
        currentPageLayout = getPageLayout();

        mViewPager = new EnableableViewPager(getActivity());
        // The pager does not save its own state; its position travels through
        // KEY_PUBLICATION_ISSUE_START_PAGE instead. The id gives the child page fragments a
        // container id, and the offscreen limit keeps one item on each side alive.
        mViewPager.setSaveEnabled(false);
        mViewPager.setId(R.id.viewPager);
        mViewPager.setOffscreenPageLimit(1);

        //Issues with separate landscape and portrait pages don't retain the instance
        if (publicationIssue.hasAlternates()) {
            setRetainInstance(false);
        }

        mViewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Acts only once scrolling stops on an item other than the baseline, so a
                        // drag that snaps back changes nothing.
                        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager.getCurrentItem() != currentVisiblePageContainerFragmentIndex) {
                            currentSubpage = "";
                            bus.post(new ClearImageLoadingQueueEvent());
                            bus.post(new UnloadPagesEvent());
                            // The page uuid comes from getCurrentPage, which reads the new pager
                            // item in currentPageLayout.
                            bus.post(new PageChangedEvent(mViewPager.getCurrentItem(), "", getCurrentPage().getPageUuid()));
                            // Reports from the old index to the new one, so the baseline must be
                            // updated only after this call. The handler is made for the layout of
                            // the moment, which a rotation can change.
                            new ScrollStateReportHandler(bus, translateAdapterItemNumberService, pageArrayContainersList, currentPageLayout, publicationIssue.getOrientation())
                                    .reportNavigateEventForScrollStateChange(currentVisiblePageContainerFragmentIndex, mViewPager.getCurrentItem(), deviceOrientation);
                            currentVisiblePageContainerFragmentIndex = mViewPager.getCurrentItem();

                        }
                    }
                }
        );

        //SetupAdapter happens in onResume
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeping startPage in step lets a retained instance that resumes without recreation
        // reselect the same item.
        startPage = mViewPager.getCurrentItem();
        super.onSaveInstanceState(outState);
        outState.putParcelable(PREVIOUS_PAGE_LAYOUT, currentPageLayout);
        // Stored in the current layout's numbering; onCreateView translates it using
        // PREVIOUS_PAGE_LAYOUT.
        outState.putInt(KEY_PUBLICATION_ISSUE_START_PAGE, mViewPager.getCurrentItem());

        //Detach the adapter so the FragmentStatePager child fragments are not restored
        mViewPager.setAdapter(null);
    }

    /**
     * Chooses the layout from issue settings and the current orientation. Example: a
     * LANDSCAPE_PORTRAIT issue laid out as DOUBLE_PAGE_ALL gives SINGLE_PAGE in portrait and
     * DOUBLE_PAGE_ALL in landscape, while a SINGLE_PAGE_ALTERNATES issue keeps its own layout in
     * both.
     */
    private PageLayout getPageLayout() {
        PageLayout pageLayout;

        //In portrait, landscape-portrait issues that don't use SINGLE_PAGE_ALTERNATES fall back to SINGLE_PAGE
        if (     getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && publicationIssue.getPagesLayout() != PageLayout.SINGLE_PAGE_ALTERNATES
                && publicationIssue.getOrientation() == Orientation.LANDSCAPE_PORTRAIT) {

             pageLayout = PageLayout.SINGLE_PAGE;
        } else {
            pageLayout = publicationIssue.getPagesLayout();
        }

        return pageLayout;
    }

    /**
     * Runs on every onResume, so each resume installs a fresh adapter at startPage. The baseline
     * is read back from the pager because ViewPager clamps an out-of-range item: startPage 40 on a
     * 30-item adapter gives 29.
     */
    private void setupAdapter() {
        currentSubpage = "";
        mViewPager.setAdapter(getAdapter(getChildFragmentManager(), getPageLayout()));
        mViewPager.setCurrentItem(startPage);
        currentVisiblePageContainerFragmentIndex = mViewPager.getCurrentItem();
        setupActionBar();
    }

    /**
     * Maps each layout to its adapter. Under SINGLE_PAGE_ALTERNATES, issues that have alternates
     * get the adapter that also receives the activity, and others get the fixed variant. A layout
     * outside the four cases leaves the result null.
     */
    private PagerAdapter getAdapter(FragmentManager fm, PageLayout layout) {
        PagerAdapter adapter = null;
        switch (layout) {
            case DOUBLE_PAGE_ALL:
                adapter = new DoublePageFragmentPagerAdapter(fm, pageArrayContainersList, publicationIssue);
                break;
            case SINGLE_PAGE:
                adapter = new SinglePageFragmentPagerAdapter(fm, pageArrayContainersList, publicationIssue);
                break;
            case DOUBLE_PAGE_SINGLE_FIRST:
                adapter = new SingleFirstDoublePageFragmentPagerAdapter(fm, pageArrayContainersList, publicationIssue);
                break;
            case SINGLE_PAGE_ALTERNATES:
                adapter = publicationIssue.hasAlternates() ?
                          new SinglePageAlternatesFragmentPagerAdapter(fm, pageArrayContainersList, publicationIssue, getActivity()) :
                          new SinglePageAlternatesFixedFragmentPagerAdapter(fm, pageArrayContainersList, publicationIssue);
                break;
        }

        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            PageLayout previousPageLayout = savedInstanceState.getParcelable(PREVIOUS_PAGE_LAYOUT);
            // The saved item is numbered in the layout active at save time. Translating it into
            // currentPageLayout, which onCreate derived from the new configuration, keeps the same
            // page after a rotation switches, say, DOUBLE_PAGE_ALL to SINGLE_PAGE.
            startPage = translateAdapterItemNumberService.translate(savedInstanceState.getInt(KEY_PUBLICATION_ISSUE_START_PAGE, 0), previousPageLayout, currentPageLayout);
        }
        //Hidden dummy video view added to the pager
        VideoView v = new VideoView(getActivity());
        v.setVisibility(View.GONE);
        mViewPager.addView(v);
        // Returns the pager built in onCreate instead of inflating a layout.
        return mViewPager;
    }

    /**
     * Rebuilds the adapter for the current page layout and keeps the visible page.
     */
    @Subscribe
    public void onAdapterShouldBeUpdated(NotifyIssueViewPagerToUpdateAdapterEvent event) {
        mViewPager.setAdapter(getAdapter(getChildFragmentManager(), getPageLayout()));

        // The baseline must be translated from the old layout before currentPageLayout is
        // overwritten on the next line; otherwise both arguments would name the new layout.
        currentVisiblePageContainerFragmentIndex = translateAdapterItemNumberService.translate(currentVisiblePageContainerFragmentIndex, currentPageLayout, getPageLayout());

        currentPageLayout = getPageLayout();

        //Go to the current page WITHOUT animation
        mViewPager.setCurrentItem(currentVisiblePageContainerFragmentIndex, false);
    }


    @Subscribe
    public void orientationChangedEvent(OrientationChangeEvent event) {
        // Recomputed on every rotation, whether or not the issue has alternates.
        deviceOrientation = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? MixpanelReportNavigateEvent.Orientation.Landscape : MixpanelReportNavigateEvent.Orientation.Portrait;

        // Only issues with separate portrait and landscape pages move to a counterpart page here.
        if (publicationIssue.hasAlternates()) {

            Page destination;
            Page pageThatTriggeredEvent;

            //Coming from portrait: go to the associated alternate page
            if (!event.wasLandscape()) {
                // The lookup key is the associated-page value of the page the reader was on,
                // resolved in the map that matches the new orientation.
                pageThatTriggeredEvent = getCurrentPageArrayContainer().getPage(currentSubpage);
                destination = (Page) publicationIssue.getPageUuidToAlternateMap().get(pageThatTriggeredEvent.getAssociatedPage());
            }
            //Coming from landscape: go to the associated regular page
            else {
                pageThatTriggeredEvent = getCurrentPageArrayContainer().getAlternatePage(currentSubpage);
                destination = (Page) publicationIssue.getPageUuidToPageMap().get(pageThatTriggeredEvent.getAssociatedPage());
            }


            // The origin is captured before the pager moves, because handleGoToPageEvent would
            // otherwise read the container at the destination.
            navigationOriginPageUuid = getCurrentPageArrayContainer().firstPage().getPageUuid();
            if (destination.getHorizontalPosition() != getCurrentPage().getHorizontalPosition()) {
                mViewPager.setCurrentItem(destination.getHorizontalPosition(), false);
            }
            bus.post(new ResetStackAdapterEvent(destination.getHorizontalPosition()));

            // The horizontal position is passed as a single-page index, and handleGoToPageEvent
            // translates it to the pager's layout.
            handleGoToPageEvent(MixpanelReportNavigateEvent.Source.orientation_change, destination.getHorizontalPosition(), destination.getVerticalPosition(), destination);


        }

    }

    @Subscribe
    public void gotoPage(GoToPageEvent goToPageEvent) {

        // The event's subpage only selects the page; the destination's own vertical position
        // becomes the current subpage.
        Page destinationPage = getDestinationPage(goToPageEvent.getPageHorizontalPosition(), goToPageEvent.getSubpage());
        handleGoToPageEvent(MixpanelReportNavigateEvent.Source.page, destinationPage.getHorizontalPosition(), destinationPage.getVerticalPosition(), destinationPage);

    }

    @Subscribe
    public void contentScrollerGoToPage(ContentScrollerGoToPageEventBaseClass goToPageEvent) {
        // Unlike gotoPage, this stores the event's own subpage string as the current subpage.
        handleGoToPageEvent(MixpanelReportNavigateEvent.Source.content_scroller, goToPageEvent.getPageHorizontalPosition(), goToPageEvent.getSubpage(), getDestinationPage(goToPageEvent.getPageHorizontalPosition(), goToPageEvent.getSubpage()));
    }

    /**
     * The horizontal position indexes the container list directly, in single-page numbering, so an
     * out-of-range value makes List.get throw. In landscape, issues with alternates resolve the
     * alternate page for the subpage.
     */
    private Page getDestinationPage(int pageHorizontalPosition, String subPageNo) {
        Page destinationPage;
        PageArrayContainer pageArrayContainer = pageArrayContainersList.get(pageHorizontalPosition);
        if (publicationIssue.hasAlternates() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            destinationPage = pageArrayContainer.getAlternatePage(subPageNo);
        } else {
            destinationPage = pageArrayContainer.getPage(subPageNo);
        }
        return destinationPage;
    }


    /**
     * destinationPage is a single-page index, translated into currentPageLayout before it is
     * compared with the pager. The origin uuid is read before the jump, so the report runs from
     * the previous container to the destination. isDoublePageNavigateEvent runs after the jump, so
     * it describes the destination item.
     */
    private void handleGoToPageEvent(MixpanelReportNavigateEvent.Source source, int destinationPage, String subPageNo, Page destination) {

        int singlePageIndex = translateAdapterItemNumberService.translate(destinationPage, PageLayout.SINGLE_PAGE, currentPageLayout);

        currentSubpage = subPageNo;
        String currentPageUuid = navigationOriginPageUuid != null ? navigationOriginPageUuid : getCurrentPageArrayContainer().firstPage().getPageUuid();
        navigationOriginPageUuid = null;
        if (mViewPager.getCurrentItem() != singlePageIndex) {
            mViewPager.setCurrentItem(singlePageIndex, false);
        }

        // With the baseline set here, the scroll listener's comparison sees the destination as
        // already visible and does not report the jump again.
        currentVisiblePageContainerFragmentIndex = mViewPager.getCurrentItem();


        bus.post(new MixpanelReportNavigateEvent(currentPageUuid, destination.getPageUuid(), source, deviceOrientation, isDoublePageNavigateEvent()));
        bus.post(new GotoSubpageEvent(destination, deviceOrientation, source));
        bus.post(new UnloadPagesEvent());
        bus.post(new PageChangedEvent(singlePageIndex, subPageNo, destination.getPageUuid()));

    }

    /**
     * Maps the pager item back to a single-page index to pick the container the reader sees.
     */
    private PageArrayContainer getCurrentPageArrayContainer() {

        int currentHorizontalPageContainerFragmentPosition = mViewPager.getCurrentItem();
        int pageArrayContainerListIndex = translateAdapterItemNumberService.translate(currentHorizontalPageContainerFragmentPosition, currentPageLayout, PageLayout.SINGLE_PAGE);

        return pageArrayContainersList.get(pageArrayContainerListIndex);
    }

    /**
     * Is this a single or double page navigate event?
     *
     * @return True if it is a double page event.
     */
    private boolean isDoublePageNavigateEvent() {
        // Starts true and is cleared for SINGLE_PAGE, and for DOUBLE_PAGE_SINGLE_FIRST on the
        // first or last container. Example with 10 containers in DOUBLE_PAGE_SINGLE_FIRST: left
        // page 0 or 9 gives false, and 4 gives true. DOUBLE_PAGE_ALL and SINGLE_PAGE_ALTERNATES
        // always give true.
        boolean result = true;

        if (currentPageLayout != PageLayout.SINGLE_PAGE) {

            //Get the single page index of the current page container
            int leftPage = translateAdapterItemNumberService.translate(mViewPager.getCurrentItem(), currentPageLayout, PageLayout.SINGLE_PAGE);

            //For SingleFirstDoublePage layouts the first and the last page don't count as double page events
            if (currentPageLayout == PageLayout.DOUBLE_PAGE_SINGLE_FIRST &&
                    (leftPage == 0 || leftPage == pageArrayContainersList.size() - 1)) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }


    /**
     * Called from setupAdapter on each resume. The bar is hidden, yet up navigation and a custom
     * view inflated from page_fragment_custom_menu are still configured on it.
     */
    private void setupActionBar() {

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.hide();

        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout parameters are supplied explicitly when the
        // view is set.
        View v = inflater.inflate(R.layout.page_fragment_custom_menu, null);


        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME, 16);
        actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

    }

    /**
     * Returns the first page of the visible container, or its first alternate in landscape for
     * issues with alternates. Its uuid is used for scroll-driven page changes, and its horizontal
     * position is compared on rotation.
     */
    private Page getCurrentPage() {

        int pageArrayContainerListIndex = translateAdapterItemNumberService.translate(mViewPager.getCurrentItem(), currentPageLayout, PageLayout.SINGLE_PAGE);
        Page currentPage;
        if (publicationIssue.hasAlternates() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentPage = pageArrayContainersList.get(pageArrayContainerListIndex).firstAlternatePage();
        } else {
            currentPage = pageArrayContainersList.get(pageArrayContainerListIndex).firstPage();
        }

        return currentPage;
    }

    @Subscribe
    public void tellPageContainerFragmentIfYouAreCurrentPageContainerFragmentToLoad(PageContainerCreatedEvent pageContainerCreatedEvent) {

        // The subpage's vertical index is clamped to the last page of the stack, so index 5 in a
        // three-page stack picks page 2. The list must be non-empty, as an empty one gives index
        // -1.
        int stackPageIndex = stackPagesUtilities.getVerticalPageIndex(currentSubpage);
        Page destination;

        if (publicationIssue.hasAlternates() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            List<Page> p = getCurrentPageArrayContainer().getAlternatesList();
            destination = p.get(Math.min(stackPageIndex, p.size() - 1));
        } else {
            List<Page> p = getCurrentPageArrayContainer().getPagesList();
            destination = p.get(Math.min(stackPageIndex, p.size() - 1));
        }

        // Joins the pager item and the subpage, so item 4 with subpage "" gives "4", which is then
        // compared with the page index string carried by the event.
        String currentPageContainerIndex = mViewPager.getCurrentItem() + currentSubpage;

        //Only report this if the created container is the current one
        if (currentPageContainerIndex.equals(pageContainerCreatedEvent.getPageIndex())) {
            bus.post(new PageChangedEvent(mViewPager.getCurrentItem(), currentSubpage, destination.getPageUuid()));
        }
    }

    @Subscribe
    public void stackPageChangedEvent(StackPageChangedEvent stackPageChangedEvent) {
        // The stored subpage feeds rotation handling, container-created checks and later reports
        // until the pager settles on another item.
        currentSubpage = stackPageChangedEvent.getSubpage();
    }
}
