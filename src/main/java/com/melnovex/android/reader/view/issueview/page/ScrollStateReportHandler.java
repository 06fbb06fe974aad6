/*
 * Turns a swipe from one pager position to another into swipe navigation analytics events posted
 * on an Otto bus. reportNavigateEventForScrollStateChange picks a strategy from the layout and
 * issue orientation fixed at construction. Single-page layouts map pager positions one-to-one to
 * page containers and post one event. Double-page layouts first translate both positions to
 * single-page container indexes, then post two events, one pairing the left pages and one the
 * right. Every position or translated index must be valid in the container list, or List.get
 * throws.
 */
package com.melnovex.android.reader.view.issueview.page;

import com.melnovex.android.reader.model.PageArrayContainer;
import com.melnovex.android.reader.model.enums.Orientation;
import com.melnovex.android.reader.model.enums.PageLayout;
import com.melnovex.android.reader.reporting.events.MixpanelReportNavigateEvent;
import com.melnovex.android.reader.util.TranslateAdapterItemNumberService;
import com.squareup.otto.Bus;

import java.util.List;

public class ScrollStateReportHandler {

    /**
     * Every event from this handler is posted here, so subscribers see them on the bus's own
     * delivery terms.
     */
    private Bus bus;
    /**
     * Used only by the double-page branches, to turn spread positions into left-page container
     * indexes.
     */
    private TranslateAdapterItemNumberService translateAdapterItemNumberService;
    /**
     * Only compared with LANDSCAPE_PORTRAIT, to decide whether SINGLE_PAGE_ALTERNATES reports
     * alternate pages by device orientation.
     */
    private Orientation issueOrientation;
    /**
     * Indexed by page container index; the first page or first alternate page of each container
     * supplies the reported page id.
     */
    private List<PageArrayContainer> pageArrayContainers;
    /**
     * No setter exists, so a layout change needs a new handler.
     */
    private PageLayout currentPageLayout;

    public ScrollStateReportHandler(
            Bus bus,
            TranslateAdapterItemNumberService translateAdapterItemNumberService,
            List<PageArrayContainer> pageArrayContainers,
            PageLayout currentPageLayout,
            Orientation issueOrientation
    ) {
        this.bus = bus;
        this.translateAdapterItemNumberService = translateAdapterItemNumberService;
        this.pageArrayContainers = pageArrayContainers;
        this.currentPageLayout = currentPageLayout;
        this.issueOrientation = issueOrientation;
    }

    /**
     * Serves SINGLE_PAGE, and SINGLE_PAGE_ALTERNATES when the issue is not LANDSCAPE_PORTRAIT. It
     * always reports firstPage whatever the device orientation, and passes false where
     * reportDoublePageNavigation passes true.
     */
    private void handlePostingNavigateEventForSinglePageAndFixedSinglePageAlternatesLayouts(
            int departurePageOrStackFragmentContainerIndex,
            int destinationPageOrStackFragmentContainerIndex,
            MixpanelReportNavigateEvent.Orientation deviceOrientation
    ) {
        // one-to-one mapping between fragment index and page container index
        String departurePageUuid = pageArrayContainers.get(departurePageOrStackFragmentContainerIndex).firstPage().getPageUuid();
        String destinationPageUuid = pageArrayContainers.get(destinationPageOrStackFragmentContainerIndex).firstPage().getPageUuid();
        bus.post(new MixpanelReportNavigateEvent(
                departurePageUuid,
                destinationPageUuid,
                MixpanelReportNavigateEvent.Source.swipe,
                deviceOrientation,
                false
        ));
    }

    private void handlePostingNavigateEventForSinglePageAlternatesLayouts(
            int departurePageOrStackFragmentContainerIndex,
            int destinationPageOrStackFragmentContainerIndex,
            MixpanelReportNavigateEvent.Orientation deviceOrientation
    ) {
        // one-to-one mapping between fragment index and page container index
        String departurePageUuid;
        String destinationPageUuid;
        // Only a Landscape device orientation switches to the alternate pages; any other
        // orientation value reports the normal first pages.
        if (deviceOrientation == MixpanelReportNavigateEvent.Orientation.Landscape) {
            departurePageUuid = pageArrayContainers.get(departurePageOrStackFragmentContainerIndex).firstAlternatePage().getPageUuid();
            destinationPageUuid = pageArrayContainers.get(destinationPageOrStackFragmentContainerIndex).firstAlternatePage().getPageUuid();
        } else {
            departurePageUuid = pageArrayContainers.get(departurePageOrStackFragmentContainerIndex).firstPage().getPageUuid();
            destinationPageUuid = pageArrayContainers.get(destinationPageOrStackFragmentContainerIndex).firstPage().getPageUuid();
        }
        bus.post(new MixpanelReportNavigateEvent(
                departurePageUuid,
                destinationPageUuid,
                MixpanelReportNavigateEvent.Source.swipe,
                deviceOrientation,
                false
        ));
    }

    /**
     * Each index is a left-page container, and its right page is the next container. For example,
     * a departure index of 2 and a destination index of 4 report the pairs 2 to 4 and 3 to 5, so
     * left + 1 must be below the list size.
     */
    private void handlePostingNavigateEventForDoublePageLayouts(
            int leftDeparturePageFragmentIndex,
            int leftDestinationPageFragmentIndex,
            MixpanelReportNavigateEvent.Orientation deviceOrientation
    ) {
        // the indexes are page container indexes, translated from the pager positions
        String departureLeftPageUuid = pageArrayContainers.get(leftDeparturePageFragmentIndex).firstPage().getPageUuid();
        String departureRightPageUuid = pageArrayContainers.get(leftDeparturePageFragmentIndex + 1).firstPage().getPageUuid();
        String destinationLeftPageUuid = pageArrayContainers.get(leftDestinationPageFragmentIndex).firstPage().getPageUuid();
        String destinationRightPageUuid = pageArrayContainers.get(leftDestinationPageFragmentIndex + 1).firstPage().getPageUuid();

        reportDoublePageNavigation(departureLeftPageUuid, departureRightPageUuid, destinationLeftPageUuid, destinationRightPageUuid, deviceOrientation);
    }

    private void handlePostingNavigateEventForDoublePageSingleFirstLayouts(
            int leftDeparturePageFragmentIndex,
            int leftDestinationPageFragmentIndex,
            MixpanelReportNavigateEvent.Orientation deviceOrientation
    ) {

        /**
         * In the single first page + double page layout, the first and last pages do not have a
         * second page. In this case, for the report, the single page is used in place of the
         * missing second page.
         */

        final String departureLeftPageUuid;
        final String departureRightPageUuid;

        String destinationLeftPageUuid = pageArrayContainers.get(leftDestinationPageFragmentIndex).firstPage().getPageUuid();
        String destinationRightPageUuid;

        departureLeftPageUuid = pageArrayContainers.get(leftDeparturePageFragmentIndex).firstPage().getPageUuid();
        // The destination is checked first, so when both ends are single pages the departure is
        // still read as a full pair. Example with 10 containers: departure 1 to destination 0
        // reports 1 to 0 and 2 to 0.
        if (leftDestinationPageFragmentIndex == 0 || leftDestinationPageFragmentIndex == pageArrayContainers.size() - 1) {
            departureRightPageUuid = pageArrayContainers.get(leftDeparturePageFragmentIndex + 1).firstPage().getPageUuid();
            reportDoublePageNavigation(departureLeftPageUuid, departureRightPageUuid, destinationLeftPageUuid, destinationLeftPageUuid, deviceOrientation);
        } else if (leftDeparturePageFragmentIndex == 0 || leftDeparturePageFragmentIndex == pageArrayContainers.size() - 1) {
            destinationRightPageUuid = pageArrayContainers.get(leftDestinationPageFragmentIndex + 1).firstPage().getPageUuid();
            reportDoublePageNavigation(departureLeftPageUuid, departureLeftPageUuid, destinationLeftPageUuid, destinationRightPageUuid, deviceOrientation);
        } else {
            departureRightPageUuid = pageArrayContainers.get(leftDeparturePageFragmentIndex + 1).firstPage().getPageUuid();
            destinationRightPageUuid = pageArrayContainers.get(leftDestinationPageFragmentIndex + 1).firstPage().getPageUuid();
            reportDoublePageNavigation(departureLeftPageUuid, departureRightPageUuid, destinationLeftPageUuid, destinationRightPageUuid, deviceOrientation);
        }
    }

    /**
     * Public entry point for a completed swipe; both arguments are pager positions under the
     * current layout, not page container indexes.
     */
    public void reportNavigateEventForScrollStateChange(
            int departurePageOrStackFragmentContainerIndex,
            int destinationPageOrStackFragmentContainerIndex,
            MixpanelReportNavigateEvent.Orientation deviceOrientation
    ) {

        // Fixed-orientation alternates issues are reported like plain single pages, because only
        // LANDSCAPE_PORTRAIT issues swap pages by device orientation.
        if (currentPageLayout == PageLayout.SINGLE_PAGE
                || (currentPageLayout == PageLayout.SINGLE_PAGE_ALTERNATES && issueOrientation != Orientation.LANDSCAPE_PORTRAIT)) {
            handlePostingNavigateEventForSinglePageAndFixedSinglePageAlternatesLayouts(departurePageOrStackFragmentContainerIndex, destinationPageOrStackFragmentContainerIndex, deviceOrientation);
        }
        else if (currentPageLayout == PageLayout.SINGLE_PAGE_ALTERNATES) {
            handlePostingNavigateEventForSinglePageAlternatesLayouts(departurePageOrStackFragmentContainerIndex, destinationPageOrStackFragmentContainerIndex, deviceOrientation);
        }
        else if (currentPageLayout == PageLayout.DOUBLE_PAGE_ALL) {
            // Translates each position from the current layout to its SINGLE_PAGE index, which the
            // double-page handler then treats as the left page of the spread.
            handlePostingNavigateEventForDoublePageLayouts(translateAdapterItemNumberService.translate(departurePageOrStackFragmentContainerIndex, currentPageLayout, PageLayout.SINGLE_PAGE), translateAdapterItemNumberService.translate(destinationPageOrStackFragmentContainerIndex, currentPageLayout, PageLayout.SINGLE_PAGE), deviceOrientation);
        }
        else {
            // Every layout not matched above lands here, so a new layout value is treated as
            // single-first double pages unless it gets its own branch.
            handlePostingNavigateEventForDoublePageSingleFirstLayouts(translateAdapterItemNumberService.translate(departurePageOrStackFragmentContainerIndex, currentPageLayout, PageLayout.SINGLE_PAGE), translateAdapterItemNumberService.translate(destinationPageOrStackFragmentContainerIndex, currentPageLayout, PageLayout.SINGLE_PAGE), deviceOrientation);
        }
    }

    /**
     * Posts the left pair, then the right pair, both flagged true, so one double-page swipe yields
     * two events. When the caller passes a repeated id, one page appears on both sides.
     */
    private void reportDoublePageNavigation(
            String departureLeftPageUuid,
            String departureRightPageUuid,
            String destinationLeftPageUuid,
            String destinationRightPageUuid,
            MixpanelReportNavigateEvent.Orientation deviceOrientation
    ) {
        bus.post(new MixpanelReportNavigateEvent(
                departureLeftPageUuid,
                destinationLeftPageUuid,
                MixpanelReportNavigateEvent.Source.swipe,
                deviceOrientation,
                true
        ));
        bus.post(new MixpanelReportNavigateEvent(
                departureRightPageUuid,
                destinationRightPageUuid,
                MixpanelReportNavigateEvent.Source.swipe,
                deviceOrientation,
                true
        ));
    }
}
