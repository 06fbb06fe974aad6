/*
 * Refreshes the library's purchase state from two sources: the app store via OpenIAB, and the
 * Magazine API purchase sync. The constructor only stores the in-app SKU list and the subscription
 * SKU. The injected services are filled afterwards by the generated adapter, so doOperation must
 * run after injection. The store query result is turned into bus events: receipts keyed by SKU,
 * hiding the subscribe banner for an active subscription, and details for unpurchased items with
 * the subscription price. The bus, the OpenIAB helper and the receipt and subscription helpers are
 * inherited from OpenIABOperation.
 */
package com.melnovex.android.reader.openaib.operations;

import android.app.Activity;
import android.util.Log;

import com.melnovex.android.reader.useraccount.events.UpdateLibraryPurchasesEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscribeBannerEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibraryUnpurchasedInventoryEvent;
import com.melnovex.android.reader.useraccount.purchase.OpenIABSkuDetailsWrapper;
import com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService;
import com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

public class OpenIABSyncPurchases extends OpenIABOperation {
    private static final String TAG = OpenIABSyncPurchases.class.getName();
    /**
     * The one SKU queried as a subscription; only a subscription purchase with exactly this SKU
     * unlocks issues.
     */
    private String playstoreCompatibleSku;
    /**
     * In-app item SKUs to query; it must not be null, because doOperation iterates it before
     * querying.
     */
    private List<String> skuList;

    /**
     * Set by OpenIABSyncPurchases$$InjectAdapter, not by the constructor; the field is null until
     * injection.
     */
    @Inject
    SyncMagazineApiPurchasesService syncMagazineApiPurchaseService;
    @Inject
    RequestSubscriptionAccessService requestSubscriptionAccessService;

    public OpenIABSyncPurchases(Activity activity, String playstoreCompatibleSku, List<String> skuList) {
        super(activity);
        this.playstoreCompatibleSku = playstoreCompatibleSku;
        this.skuList = skuList;
    }

    @Override
    public void doOperation() {
        // update app store IAP inventory using OpenIAB
            for (String s : skuList) {
                // Logs each requested SKU so the query input can be matched against the store's
                // answer.
                Log.i(TAG, "BILLING: sku - " + s);
            }

            // The query is asynchronous, so the listener runs after doOperation returns. The
            // Magazine API sync below therefore starts before any store result is posted. The
            // first argument asks for SKU details as well as purchases; the subscription SKU is
            // asked for as a subscription, so its price comes back too.
            openIabHelper.queryInventoryAsync(true, skuList, Collections.singletonList(playstoreCompatibleSku), new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                if (result.isSuccess()) {
                    // Reached only on a successful result; on failure inv is not read at all.
                    Log.i(TAG, "BILLING: Inventory size - " + inv.getAllPurchases().size());
                    if (inv.getAllPurchases().size() > 0) {
                        // Keyed by SKU, so if two purchases share a SKU the later one in iteration
                        // replaces the earlier receipt.
                        Map<String, JSONObject> receiptMap = new HashMap<String, JSONObject>();
                        for (Purchase p : inv.getAllPurchases()){
                            Log.i(TAG, "BILLING: purchase - " + p.getAppstoreName());
                            receiptMap.put(p.getSku(), createBillingReceiptFromPurchase(p));
                            // if purchase is subscription, update if issue is accessible to user
                            if (p.getItemType().equals(IabHelper.ITEM_TYPE_SUBS)) {
                                Log.i(TAG, "BILLING subscription: " + playstoreCompatibleSku + " , state: " + p.getPurchaseState());
                                // only IAP valid if subscription group SKU and purchase state OK
                                if (p.getSku().equals(playstoreCompatibleSku)
                                        && p.getPurchaseState() == 0) {
                                    // Posted once per matching active subscription purchase, so
                                    // two matching purchases post it twice.
                                    bus.post(new UpdateLibrarySubscribeBannerEvent(false));
                                    Log.i(TAG, "BILLING subscription: orderId - " + p.getOrderId());
                                    Log.i(TAG, "BILLING subscription: purchaseDate - " + p.getPurchaseTime());
                                    updateLibraryPublicationIssuesAvaliableForSubscription(p);
                                }
                            }
                        }
                        // update library purchases
                        bus.post(new UpdateLibraryPurchasesEvent(receiptMap));
                    }
                    // update library unpurchased issue inventory
                    Collection<SkuDetails> skuDetailsCollection = inv.mSkuMap.values();
                    // Stays null when no subscription details come back; if several arrive, the
                    // last one iterated wins.
                    String subscriptionPrice = null;
                    if (skuDetailsCollection.size() > 0) {
                        Map<String, com.melnovex.android.reader.useraccount.purchase.SkuDetails> inappSkuDetails = new HashMap<String, com.melnovex.android.reader.useraccount.purchase.SkuDetails>();
                        for (SkuDetails s : skuDetailsCollection) {
                            // Only in-app items are wrapped for the library; details of any other
                            // type are ignored.
                            if (s.getItemType().equals(IabHelper.ITEM_TYPE_INAPP)) {
                                inappSkuDetails.put(s.getSku(), new OpenIABSkuDetailsWrapper(s));
                            } else if (s.getItemType().equals(IabHelper.ITEM_TYPE_SUBS)) {
                                subscriptionPrice = s.getPrice();
                            }
                        }
                        // Skipped when no SKU details came back, so listeners then receive no
                        // unpurchased-inventory update.
                        bus.post(new UpdateLibraryUnpurchasedInventoryEvent(inappSkuDetails, subscriptionPrice));
                    }
                } else {
                    // Failure is only logged: no events are posted, and the library keeps its
                    // previous state.
                    Log.d(TAG, "BILLING update IAP inventory request failed");
                    Log.d(TAG, "BILLING update IAP inventory message " + result.getMessage());
                }
            }
        });
        // update Publication Manager inventory
        syncMagazineApiPurchaseService.syncMagazineApiPurchases();
    }
}
