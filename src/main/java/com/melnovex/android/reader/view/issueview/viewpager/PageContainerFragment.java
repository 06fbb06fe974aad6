/*
 * Shows one or two PageFragment children side by side in a ZoomableLinearLayout and relays bus
 * events between them and the rest of the reader. newInstance sets the pages and the container
 * index, onCreate subscribes on the Otto bus only when that index is set, and onCreateView
 * inflates the layout, registers the layout on the bus and places the children. A PageChangedEvent
 * naming this index makes the container active, which lets zoom events switch image quality.
 * PageCreatedEvent tracking posts a PageContainerCreatedEvent once every present page is ready.
 */
package com.melnovex.android.reader.view.issueview.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.PageChangedEvent;
import com.melnovex.android.reader.event.PageContainerCreatedEvent;
import com.melnovex.android.reader.event.PageCreatedEvent;
import com.melnovex.android.reader.event.ZoomInEvent;
import com.melnovex.android.reader.event.ZoomOutEvent;
import com.melnovex.android.reader.module.IssueBaseFragment;
import com.melnovex.android.reader.view.issueview.page.PageFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * PageContainerFragment holds up to two pages shown side by side inside a zoomable layout,
 * and posts a PageContainerCreatedEvent once all of its pages have been created.
 */
public class PageContainerFragment extends IssueBaseFragment {

    private static final String TAG = PageContainerFragment.class.getName();

    private ZoomableLinearLayout zoomableLinearLayout;

    private PageFragment page1;
    private PageFragment page2;

    /**
     * Matched against PageChangedEvent indexes; it stays null when the fragment is created without
     * newInstance, and then the fragment never subscribes to the bus.
     */
    private String pageContainerIndex;
    private boolean activePage;

    /**
     * Set by pageCreatedEvent, where a missing page counts as ready; the flags are cleared only in
     * onCreate.
     */
    private boolean page1Ready;
    private boolean page2Ready;

    /**
     * Tells onResume that onSaveInstanceState removed the children, so they must be added again.
     */
    private boolean pagesRemoved;

    @Inject Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRetainInstance(false);

        if (pageContainerIndex != null) {
            bus.register(this);
        }

        page1Ready = false;
        page2Ready = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.double_page_container, container, false);
        zoomableLinearLayout = (ZoomableLinearLayout)v.findViewById(R.id.zoomableDoublePageLinearLayout);
        bus.register(zoomableLinearLayout);

        replacePages();

        return v;
    }

    @Subscribe
    public void pageChanged(PageChangedEvent pageChangedEvent) {
        // Every registered container gets each PageChangedEvent, so only the one whose index
        // matches becomes active and all the others turn zoom off.
        if (pageChangedEvent.getPageAndSubpageIndex().equals(pageContainerIndex)) {
            activePage = true;

            if (zoomableLinearLayout != null) {
                zoomableLinearLayout.enableZoom();

                // May turn zoom off again right after enableZoom when neither page is zoomable.
                callSetupPages();
            }

        } else {

            if (zoomableLinearLayout != null) {
                zoomableLinearLayout.disableZoom();
            }

            activePage = false;
        }
    }

    @Subscribe
    public void zoomInEvent(ZoomInEvent zoomInEvent) {
        // Zoom events reach every registered container, so only the active one changes image
        // quality.
        if (activePage) {
            if (page1 != null) {
                page1.loadHighQualityImages();
            }

            if (page2 != null) {
                page2.loadHighQualityImages();
            }
        }
    }

    @Subscribe
    public void zoomOutEvent(ZoomOutEvent zoomOutEvent) {
        if (activePage) {
            if (page1 != null) {
                page1.loadDefaultQualityImages();
            }

            if (page2 != null) {
                page2.loadDefaultQualityImages();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(zoomableLinearLayout);

        if (pageContainerIndex != null) {
            bus.unregister(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // remove the child pages right away instead of saving them with the state
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        if (page1 != null) {
            ft.remove(page1);
        }

        if (page2 != null) {
            ft.remove(page2);
        }

        ft.commit();
        pagesRemoved = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pagesRemoved) {
            pagesRemoved = false;
            replacePages();
        }
    }

    /**
     * replace swaps out any fragment already in the pageOne or pageTwo container; a null page
     * leaves its container as it is.
     */
    private void replacePages() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (page1 != null) {
            transaction.replace(R.id.pageOne, page1);
        }

        if (page2 != null) {
            transaction.replace(R.id.pageTwo, page2);
        }

        transaction.commit();
    }

    private void callSetupPages() {
        if (page1 != null) {
            page1.setupPageElements();
        }

        if (page2 != null) {
            page2.setupPageElements();
        }

        // Zoom stays on if at least one page is zoomable; for example, a zoomable page1 with a
        // non-zoomable page2 enables it.
        if ((page1 != null && page1.isZoomable()) || (page2 != null && page2.isZoomable())) {
            zoomableLinearLayout.enableZoom();
        } else {
            zoomableLinearLayout.disableZoom();
        }
    }

    /**
     * page2 may be null for a single page; the values go into fields, not into the arguments
     * bundle.
     */
    public static Fragment newInstance(PageFragment page1, PageFragment page2, String pageIndex) {
        PageContainerFragment doublePage = new PageContainerFragment();

        doublePage.page1 = page1;
        doublePage.page2 = page2;
        doublePage.pageContainerIndex = pageIndex;

        return doublePage;
    }

    @Subscribe
    public void pageCreatedEvent(PageCreatedEvent pageCreatedEvent) {
        // Trace with two pages: the event for page1 sets only page1Ready, so nothing is posted,
        // and the later event for page2 sets page2Ready and the final check posts. With page2
        // null, any event sets page2Ready and the post comes from the page1 branch. A repeated
        // event for one of its pages posts again.
        if (pageCreatedEvent.getPage() == page1 || page1 == null) {
            page1Ready = true;
        }

        if (pageCreatedEvent.getPage() == page2 || page2 == null) {
            page2Ready = true;
        }

        if (page2 == null && pageCreatedEvent.getPage() == page1) {
            bus.post(new PageContainerCreatedEvent(pageContainerIndex));
        }

        if    (page2 != null
            && (page1 == pageCreatedEvent.getPage() || page2 == pageCreatedEvent.getPage())
            && page1Ready
            && page2Ready) {
            bus.post(new PageContainerCreatedEvent(pageContainerIndex));
        }
    }

}
