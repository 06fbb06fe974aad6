/*
 * Takes the current user session and the publisher_uuid string resource, fetches that user's
 * purchases, then starts one subscription access request per subscription purchase. Each access
 * result is posted on the bus as it arrives. A shared counter detects when every request has
 * returned, and then the single purchases are posted together with all collected issue UUIDs.
 * Without a session, nothing is requested and no event is posted.
 */
package com.melnovex.android.reader.useraccount.purchase;

import android.content.Context;
import android.util.Log;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscriptionPurchasesEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySyncIndividualPurchasesEvent;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.UserSession;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Syncs purchases from the magazine API into the library: subscriptions are resolved to issue
 * UUIDs, then the single purchases are posted together with those UUIDs.
 */
public class SyncMagazineApiPurchasesService {
    private static final String TAG = SyncMagazineApiPurchasesService.class.getName();

    private Bus bus;
    private UserAccountService userAccountService;
    private RequestMagazineApiPurchasesService requestMagazineApiPurchasesService;
    private RequestSubscriptionAccessService requestSubscriptionAccessService;
    private Context context;

    public SyncMagazineApiPurchasesService(Bus bus, UserAccountService userAccountService, RequestMagazineApiPurchasesService requestMagazineApiPurchasesService, RequestSubscriptionAccessService requestSubscriptionAccessService, Context context) {
        this.bus = bus;
        this.userAccountService = userAccountService;
        this.requestMagazineApiPurchasesService = requestMagazineApiPurchasesService;
        this.requestSubscriptionAccessService = requestSubscriptionAccessService;
        this.context = context;
    }

    public void syncMagazineApiPurchases() {
        UserSession userSession = userAccountService.getCurrentUserSession();
        // Read before the session check, so the resource must exist even when no user is signed
        // in.
        String publisherUuid = context.getResources().getString(R.string.publisher_uuid);

        if (userSession != null) {
            requestMagazineApiPurchasesService.requestPurchasesAsync(publisherUuid, userSession, new RequestMagazineApiPurchasesService.RequestMagazineApiPurchasesServiceListener() {
                @Override
                public void purchases(final List<SinglePurchase> singlePurchases, List<SubscriptionPurchase> subscriptionPurchases) {
                    // Posted even when the list is empty, once every subscription's issues are
                    // known, so that the issues a subscription covers are not locked as unbought.
                    final List<UUID> subscriptionIssues = new ArrayList<UUID>();
                    // The anonymous callbacks can capture only effectively final locals, so a
                    // one-element array holds the mutable countdown. It starts at the number of
                    // subscriptions.
                    final int[] pendingRequests = {subscriptionPurchases.size()};
                    // With no subscriptions, no access callback ever runs to count down, so the
                    // zero case has to post here.
                    if (pendingRequests[0] == 0) {
                        bus.post(new UpdateLibrarySyncIndividualPurchasesEvent(singlePurchases, subscriptionIssues));
                    }

                    // subscriptionIssues fills in the order the callbacks arrive, not the order of
                    // subscriptionPurchases.
                    for (SubscriptionPurchase subscriptionPurchase : subscriptionPurchases) {
                        requestSubscriptionAccessService.requestSubscriptionAccessAsync(subscriptionPurchase.getProductId(), subscriptionPurchase.getPurchaseDate(), subscriptionPurchase.getOriginalPurchaseDate(), new RequestSubscriptionAccessService.RequestSubscriptionAccessListener() {
                            @Override
                            public void subscriptionAccessRequestComplete(List<UUID> uuids) {
                                // The access request hands over null when it failed
                                if (uuids != null) {
                                    Log.i(TAG, uuids.toString());
                                    // The list and the counter are shared across callbacks without
                                    // locking. This works because onPostExecute delivers every
                                    // callback on the main thread.
                                    subscriptionIssues.addAll(uuids);
                                    // Each subscription's issues are also posted on their own as
                                    // soon as they arrive, before the combined event.
                                    bus.post(new UpdateLibrarySubscriptionPurchasesEvent(uuids));
                                }
                                // The counter also counts down for failed requests, so a failure
                                // does not block the final event. For example, with 3
                                // subscriptions where the second fails, the counter goes 3, 2, 1,
                                // 0, and the final event carries issues from the first and third
                                // only.
                                if (--pendingRequests[0] == 0) {
                                    bus.post(new UpdateLibrarySyncIndividualPurchasesEvent(singlePurchases, subscriptionIssues));
                                }
                            }
                        });
                    }
                }

                @Override
                public void requestPurchasesFailed() {
                    //TODO Maybe inform the user that something went horribly wrong?
                }
            });
        }
    }
}
