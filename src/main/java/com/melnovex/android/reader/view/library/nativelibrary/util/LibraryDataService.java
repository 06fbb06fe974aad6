/*
 * Holds the in-memory library state for the native library view. loadLibrary stores a callback and
 * an optional publication filter, then asks LoadLibraryService. That service may call
 * libraryLoaded more than once per request: once from the disk cache and again from the API. Each
 * call merges the issues into a UUID-keyed map that lives across loads, prunes that map, and
 * rebuilds the sorted full list and the "my library" list. It then notifies the callback and posts
 * an event on the bus. The two update methods change entries in the map, and the state update also
 * changes the "my library" list, after a load has finished.
 */
package com.melnovex.android.reader.view.library.nativelibrary.util;

import android.content.Context;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibrarySubscription;
import com.melnovex.android.reader.view.library.nativelibrary.events.LibraryLoadFailedEvent;
import com.melnovex.android.reader.view.library.nativelibrary.events.LibraryLoadedEvent;
import com.melnovex.android.reader.view.library.services.LoadLibraryService;
import com.google.common.collect.Lists;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LibraryDataService implements LoadLibraryService.LibraryLoadedCallback {

    private List<LibraryPublicationIssue> allIssuesList;
    private List<LibraryPublicationIssue> myLibraryIssues;
    private List<LibrarySubscription> subscriptions;

    /**
     * This map lives across loads. An issue seen before stays the same object and has merge called
     * with the new data, so references held elsewhere keep pointing at the current entry.
     */
    private Map<UUID, LibraryPublicationIssue> uuidToLibraryPublicationIssueMap;
    private LibraryDataLoaded libraryDataLoadedCallback;
	private LoadLibraryService loadLibraryService;
    private Bus bus;
    private MyLibraryIssueListFilterService myLibraryIssueListFilterService;
    /**
     * Null means issues from every publication are kept.
     */
    private UUID publicationUuidFilter;

    public LibraryDataService(
            Bus bus, LoadLibraryService loadLibraryService,
            MyLibraryIssueListFilterService myLibraryIssueListFilterService) {
        this.bus = bus;
        this.loadLibraryService = loadLibraryService;
        this.myLibraryIssueListFilterService = myLibraryIssueListFilterService;
        this.uuidToLibraryPublicationIssueMap = new HashMap<UUID, LibraryPublicationIssue>();
    }

	public void loadLibrary(Context context, LibraryDataLoaded libraryDataLoaded,
                            String publicationUuid, UUID publicationUuidFilter) {
        this.libraryDataLoadedCallback = libraryDataLoaded;
        this.publicationUuidFilter = publicationUuidFilter;
		// The service answers on this object, through either libraryLoaded or libraryLoadFailed.
		loadLibraryService.loadLibrary(context, publicationUuid, this);
	}

	@Override
	public void libraryLoaded(
            List<LibraryPublicationIssue> library,
            List<LibrarySubscription> subscriptions,
            boolean fromCache) {
        this.subscriptions = subscriptions;

        // A load factor of 1 with a capacity equal to the library size lets the set hold every
        // UUID without resizing.
        Set<UUID> publicationIssueUUIDs = new HashSet<UUID>(library.size(), 1);
        List<String> skus = new ArrayList<String>();
        boolean containsLoginOnly = false;

        for (LibraryPublicationIssue lpi : library) {
            // SKUs and the login-only flag come from every issue in the load, including issues the
            // publication filter drops below.
            if (!lpi.isFree()) {
                skus.add(lpi.getPlayStoreCompatibleSku());
            }
            if (lpi.isLoginOnly()) {
                containsLoginOnly = true;
            }

            // Only the UUIDs collected here survive the pruning pass that follows.
            if (publicationUuidFilter == null ||
                lpi.getPublicationIssueId().getPublicationUuid().equals(publicationUuidFilter)) {

                publicationIssueUUIDs.add(
                        lpi.getPublicationIssueId().getPublicationIssueUuid());

            }

            // Every issue still enters the map at this point, even one outside the filter. The
            // filter takes effect in the pruning loop.
            if (uuidToLibraryPublicationIssueMap.containsKey(
                    lpi.getPublicationIssueId().getPublicationIssueUuid())) {
                uuidToLibraryPublicationIssueMap.
                        get(lpi.getPublicationIssueId().getPublicationIssueUuid()).merge(lpi);
            } else {
                uuidToLibraryPublicationIssueMap.put(
                        lpi.getPublicationIssueId().getPublicationIssueUuid(), lpi);
            }
        }

        // This removes entries that are outside the filter or missing from this load. Example:
        // with filter P, an issue of publication Q is put into the map above and removed here. The
        // iterator's own remove is used because removing through the map during the loop would
        // throw ConcurrentModificationException.
        Iterator<Map.Entry<UUID, LibraryPublicationIssue>>
            entryIterator = uuidToLibraryPublicationIssueMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            if (!publicationIssueUUIDs.contains(entryIterator.next().getKey())) {
                entryIterator.remove();
            }
        }

        // HashMap values come back in no set order, so the list is sorted by the issues' natural
        // ordering.
        allIssuesList = Lists.newArrayList(uuidToLibraryPublicationIssueMap.values());
        Collections.sort(allIssuesList);

        // A new list is built on each load. Any earlier additions to or removals from
        // myLibraryIssues are replaced by the filter's result.
        myLibraryIssues = myLibraryIssueListFilterService.filterList(allIssuesList);

        if (libraryDataLoadedCallback != null) {
            libraryDataLoadedCallback.onLibraryDataLoaded(subscriptions, skus, fromCache,
                    containsLoginOnly);
        }

        // The event is posted after both lists are rebuilt, so subscribers that read the getters
        // see the new data.
        bus.post(new LibraryLoadedEvent());
	}
	
	/**
	 * The uuid must be in the map, and myLibraryIssues must exist, so this may only run after a
	 * load. VIEWABLE adds the issue unless it is listed already, and ARCHIVED removes it. Other
	 * states change only the issue itself.
	 */
	public void updateStateForLibraryPublicationIssue(
                    UUID publicationIssueUuid,
                    LibraryPublicationIssue.LibraryPublicationIssueState state) {
        this.uuidToLibraryPublicationIssueMap.get(publicationIssueUuid).setState(state);
        if (state == LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE
                && !this.myLibraryIssues.contains(this.uuidToLibraryPublicationIssueMap.get(publicationIssueUuid))) {
            this.myLibraryIssues.add(this.uuidToLibraryPublicationIssueMap.get(publicationIssueUuid));
            // Sorting again after the insert keeps the list in the same order as allIssuesList.
            Collections.sort(this.myLibraryIssues);
        }
        if (state == LibraryPublicationIssue.LibraryPublicationIssueState.ARCHIVED) {
            this.myLibraryIssues.remove(this.uuidToLibraryPublicationIssueMap.get(publicationIssueUuid));
        }
	}

    /**
     * The UUID must be in the map, or the lookup returns null and the call throws. myLibraryIssues
     * is not changed here, even though purchase state is one of its selection criteria; the next
     * load rebuilds it.
     */
    public void updatePurchaseStateForLibraryPublicationIssue(
            UUID publicationIssueUuid,
            LibraryPublicationIssue.LibraryPublicationPurchaseState state) {
        this.uuidToLibraryPublicationIssueMap.get(
                publicationIssueUuid).setPurchaseState(state);
    }

    /**
     * Only a bus event reports the failure. The LibraryDataLoaded callback is not called.
     */
    public void libraryLoadFailed() {
        bus.post(new LibraryLoadFailedEvent());
    }

    public interface LibraryDataLoaded {
        public void onLibraryDataLoaded(
                List<LibrarySubscription> subscriptions,
                List<String> skus,
                boolean fromCache,
                boolean containsLoginOnlyPublication);
    }

    /**
     * This getter and the list getters return the live fields, so a caller's changes alter this
     * service's state.
     */
    public Map<UUID, LibraryPublicationIssue> getUuidToLibraryPublicationIssueMap() {
        return uuidToLibraryPublicationIssueMap;
    }

    public List<LibraryPublicationIssue> getAllIssuesList() {
        return allIssuesList;
    }

    public List<LibraryPublicationIssue> getMyLibraryIssues() {
        return myLibraryIssues;
    }

    public List<LibrarySubscription> getSubscriptions() {
        return subscriptions;
    }

    public UUID getPublicationUuidFilter() {
        return publicationUuidFilter;
    }
}
