/*
 * Syncs Magazine API purchases for the current session and diffs their transaction ids against
 * those from the last sync. The callback merges single and subscription purchases and posts a
 * revoked event for each id that disappeared. It then replaces the stored id list, posts the
 * single purchases to the bus, and requests access for each subscription product. Every dependency
 * comes from field injection, so each one is null until injection has run.
 */
package com.melnovex.android.reader.useraccount.purchase;

import android.content.Context;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.useraccount.events.PurchaseTransactionRevokedEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySyncIndividualPurchasesEvent;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.UserSession;
import com.squareup.otto.Bus;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

/**
 * This class is responsible for keeping the user's library up to date from
 * Magazine API. When the user is logged in, the
 * RequestMagazineApiPurchasesService is called to get a list of the user's
 * purchases. The list of transaction IDs is kept, so that a transaction that
 * is no longer returned by Magazine API can be reported as revoked.
 */
public class PurchaseManagementService {

    @Inject
    RequestMagazineApiPurchasesService requestMagazineApiPurchasesService;

    @Inject
    UserAccountService userAccountService;

    @Inject
    RequestSubscriptionAccessService requestSubscriptionAccessService;

    @Inject
    Bus bus;

    @Inject
    Context context;

    List<String> magazineApiSubscriptonTransactionIds;
    /**
     * Starts empty, so the first sync posts no revoked events. The callback replaces the whole
     * list on each sync.
     */
    List<String> magazineApiTransactionIds = new LinkedList<>();
    Map<String, List<String>> subscriptionTransactionIdToAccessiblePublicationIssueUuids;


    private void syncMagazineApiPurchases()
    {
        UserSession userSession = userAccountService.getCurrentUserSession();
        // The publisher id comes from string resources and is read even when there is no session.
        String publisherUuid = context.getResources().getString(R.string.publisher_uuid);

        // With no session, no request is made and no events are posted.
        if (userSession != null)
        {
            requestMagazineApiPurchasesService.requestPurchasesAsync(publisherUuid, userSession, new RequestMagazineApiPurchasesService.RequestMagazineApiPurchasesServiceListener() {
                @Override
                public void purchases(List<SinglePurchase> singlePurchases, List<SubscriptionPurchase> subscriptionPurchases)
                {
                    // Either list may be null. A null list is skipped, so the merge holds whatever
                    // did arrive.
                    List<Purchase> magazineApiPurchases = new LinkedList<>();
                    if (singlePurchases != null)
                    {

                        magazineApiPurchases.addAll(singlePurchases);
                    }
                    if (subscriptionPurchases != null)
                    {
                        magazineApiPurchases.addAll(subscriptionPurchases);
                    }

                    // The set drops duplicate transaction ids and gives fast lookups for the diff
                    // below.
                    HashSet<String> newTransactionIds = new HashSet<>();

                    for (Purchase p : magazineApiPurchases)
                    {
                        newTransactionIds.add(p.getTransactionId());
                    }

                    // Example: stored ids [a, b] and new ids {b, c} post one revoked event, for a.
                    // Nothing is posted for c.
                    for (String existingTransactionId : magazineApiTransactionIds)
                    {
                        if (!newTransactionIds.contains(existingTransactionId))
                        {
                            // A previously known transaction is no longer returned, so report it as revoked.
                            bus.post(new PurchaseTransactionRevokedEvent(existingTransactionId));
                        }
                    }

                    // The rebuilt list follows HashSet iteration order, not the order the server
                    // sent.
                    List<String> newMagazineApiTransactionIds = new LinkedList<>();

                    for(String transactionId : newTransactionIds)
                    {
                        newMagazineApiTransactionIds.add(transactionId);
                    }
                    // The swap happens only after the diff, because the diff must read the
                    // previous sync's ids.
                    magazineApiTransactionIds = newMagazineApiTransactionIds;

                    // Posted even when singlePurchases is null, in which case it carries that null
                    // and an empty subscription-issue list.
                    bus.post(new UpdateLibrarySyncIndividualPurchasesEvent(singlePurchases));

                    // Without subscription purchases there is nothing more to request.
                    if (subscriptionPurchases == null)
                    {
                        return;
                    }

                    for (SubscriptionPurchase subscriptionPurchase : subscriptionPurchases)
                    {
                        // One access request is sent per subscription purchase, with its product
                        // id, its purchase date and its original purchase date.
                        requestSubscriptionAccessService.requestSubscriptionAccessAsync(subscriptionPurchase.getProductId(), subscriptionPurchase.getPurchaseDate(), subscriptionPurchase.getOriginalPurchaseDate(), new RequestSubscriptionAccessService.RequestSubscriptionAccessListener() {
                            @Override
                            public void subscriptionAccessRequestComplete(List<UUID> publicationIssues)
                            {
                            }
                        });
                    }

                    for (SubscriptionPurchase purchase : subscriptionPurchases)
                    {

                    }

                }

                @Override
                public void requestPurchasesFailed()
                {

                }
            });
        }
    }

}
