/*
 * Shows one horizontal position's stack of pages in a vertical pager. In landscape it switches to
 * the container's alternates list when the issue has alternates. newInstance sets the issue, start
 * page, container and horizontal number. onCreate builds the VerticalViewPager and its adapter.
 * onResume rebuilds the adapter if onPause removed it and then registers on the bus, where the
 * fragment reacts to adapter resets, jump-to-subpage requests and horizontal page changes. When a
 * vertical swipe settles on a new item, it posts queue-clearing and unload events and then
 * page-changed, stack-changed and navigation-report events.
 * currentVisiblePageContainerFragmentIndex is the vertical index shared by all these paths.
 */
package com.melnovex.android.reader.view.issueview.viewpager.stacks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.android.reader.event.GotoSubpageEvent;
import com.melnovex.android.reader.event.PageChangedEvent;
import com.melnovex.android.reader.event.ResetStackAdapterEvent;
import com.melnovex.android.reader.event.UnloadPagesEvent;
import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PageArrayContainer;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.module.IssueBaseFragment;
import com.melnovex.android.reader.reporting.events.MixpanelReportNavigateEvent;
import com.melnovex.android.reader.view.issueview.page.imageloader.ClearImageLoadingQueueEvent;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

public class StackPagesFragment extends IssueBaseFragment {
  private static final String TAG = StackPagesFragment.class.getName();

  @Inject Bus bus;
  @Inject StackPagesUtilities stackPagesUtilities;

  private int horizontalPageNumber;
  private int startPage;
  private PageArrayContainer pageArrayContainer;
  /**
   * Last vertical index this fragment has acted on. It is compared with the pager on scroll idle
   * to detect a real change, and used to restore the position after the adapter is rebuilt.
   */
  private int currentVisiblePageContainerFragmentIndex;
  private VerticalViewPager verticalViewPager;
  private MixpanelReportNavigateEvent.Orientation deviceOrientation;
  private PublicationIssue publicationIssue;

  @Subscribe
  public void resetStackAdapterEvent(ResetStackAdapterEvent event) {
    // Only issues with alternates have an orientation-dependent page list, so only they need a new
    // adapter. The orientation used in reports is re-read at the same time.
    if (publicationIssue.hasAlternates()) {
      setPagesAdapter();
      currentVisiblePageContainerFragmentIndex = verticalViewPager.getCurrentItem();
      deviceOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
          ? MixpanelReportNavigateEvent.Orientation.Landscape : MixpanelReportNavigateEvent.Orientation.Portrait;
    }
  }

  @Subscribe
  public void setGotoSubpageEvent(GotoSubpageEvent gotoSubpageEvent) {
    Page subPage = gotoSubpageEvent.getSubPage();
    // Every stack on the bus receives this event, so only the stack whose horizontal number
    // matches moves. The target index comes from the utilities' conversion of the vertical
    // position.
    if (subPage.getHorizontalPosition() == horizontalPageNumber) {
      verticalViewPager.setCurrentItem(stackPagesUtilities.getVerticalPageIndex(subPage.getVerticalPosition()), false);
      currentVisiblePageContainerFragmentIndex = verticalViewPager.getCurrentItem();
    }
  }

  @Subscribe
  public void pageChangedEventListener(PageChangedEvent pageChangedEvent) {
    // When the reader moves to a different horizontal position, this stack snaps back to its top
    // page without animation, so returning to it starts at page 0.
    if (pageChangedEvent.getPageIndex() != horizontalPageNumber) {
      if ( verticalViewPager.getCurrentItem() != 0) {
        verticalViewPager.setCurrentItem(0, false);
        currentVisiblePageContainerFragmentIndex = verticalViewPager.getCurrentItem();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    currentVisiblePageContainerFragmentIndex = 0;
    deviceOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
      ? MixpanelReportNavigateEvent.Orientation.Landscape : MixpanelReportNavigateEvent.Orientation.Portrait;
    setRetainInstance(false);

    // The pager is built once here, not in onCreateView, so every onCreateView returns the same
    // view instance.
    verticalViewPager = new VerticalViewPager(this.getActivity());
    // FragmentStatePagerAdapter adds child fragments by the container's view id. Deriving the id
    // from hashCode gives each stack's pager a different id.
    verticalViewPager.setId(hashCode());
    // The system does not save the pager's position. The fragment keeps it in
    // currentVisiblePageContainerFragmentIndex instead.
    verticalViewPager.setSaveEnabled(false);
    // Keeps one page above and one below the current page alive.
    verticalViewPager.setOffscreenPageLimit(1);
    verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
      @Override public void onPageSelected(int page) {}
      @Override
      public void onPageScrollStateChanged(int state) {
        // Acts only once scrolling stops on a different item. A drag that returns to the same page
        // posts nothing.
        if(state == ViewPager.SCROLL_STATE_IDLE){
          if(currentVisiblePageContainerFragmentIndex != verticalViewPager.getCurrentItem()) {
            bus.post(new ClearImageLoadingQueueEvent());
            bus.post(new UnloadPagesEvent());
            // The departure page's UUID is read before the index is updated, so the navigation
            // report carries both the old and the new page.
            String departurePageUuid = getPage(currentVisiblePageContainerFragmentIndex).getPageUuid();
            currentVisiblePageContainerFragmentIndex = verticalViewPager.getCurrentItem();
            Page destinationPage = getPagesList().get(currentVisiblePageContainerFragmentIndex);
            bus.post(new PageChangedEvent(horizontalPageNumber, destinationPage.getVerticalPosition(), destinationPage.getPageUuid()));
            bus.post(new StackPageChangedEvent(destinationPage.getVerticalPosition()));
            bus.post(new MixpanelReportNavigateEvent(departurePageUuid, destinationPage.getPageUuid(),
                MixpanelReportNavigateEvent.Source.swipe, deviceOrientation, false));
          }
        }
      }
    });

    setPagesAdapter();
  }

  @Override public void onResume() {
    super.onResume();
    // onPause detaches the adapter, so a null adapter here means it must be rebuilt and the last
    // settled index restored. On the first resume after onCreate the adapter is already set.
    if (verticalViewPager.getAdapter() == null) {
      setPagesAdapter();
      verticalViewPager.setCurrentItem(currentVisiblePageContainerFragmentIndex, false);
    }
    // Registers only while resumed, so paused stacks ignore bus events.
    bus.register(this);
  }

  @Override public void onPause() {
    // Clearing the adapter here is what onResume checks to decide whether to rebuild.
    verticalViewPager.setAdapter(null);
    super.onPause();
    bus.unregister(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Jumps to startPage each time the view is created. onResume runs afterwards and may override
    // this with the remembered index.
    verticalViewPager.setCurrentItem(startPage, false);
    return verticalViewPager;
  }

  public static StackPagesFragment newInstance(PublicationIssue publicationIssue,
      int startPage,
      PageArrayContainer pageArrayContainer,
      int horizontalPageNumber) {
    // The arguments are assigned straight to fields, so publicationIssue and pageArrayContainer
    // must be set this way before onCreate and the bus handlers use them.
    StackPagesFragment stackPagesFragment = new StackPagesFragment();
    stackPagesFragment.publicationIssue = publicationIssue;
    stackPagesFragment.startPage = startPage;
    stackPagesFragment.horizontalPageNumber = horizontalPageNumber;
    stackPagesFragment.pageArrayContainer = pageArrayContainer;
    return stackPagesFragment;
  }

  @Override public void onDestroy() {
    verticalViewPager.setAdapter(null);
    verticalViewPager = null;
    super.onDestroy();
  }

  private void setPagesAdapter() {
    // A new adapter is built on every call, taking the page list for the current orientation.
    verticalViewPager.setAdapter(new StackPagesFragmentPagerAdapter(
        getChildFragmentManager(),
        getPagesList(),
        publicationIssue, horizontalPageNumber, stackPagesUtilities
    ));
  }

  private List<Page> getPagesList() {
    // Landscape with alternates uses the alternates list, and any other case uses the main list.
    // It is evaluated on each call, so it always follows the current orientation.
    List<Page> lPagesList = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
        && publicationIssue.hasAlternates() ? pageArrayContainer.getAlternatesList() : pageArrayContainer.getPagesList();
    return lPagesList;
  }

  private Page getPage(int verticalPageIndex) {
    return getPagesList().get(verticalPageIndex);
  }

  @Override public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    // The adapter is dropped after state is saved. onResume rebuilds it.
    verticalViewPager.setAdapter(null);
  }
}
