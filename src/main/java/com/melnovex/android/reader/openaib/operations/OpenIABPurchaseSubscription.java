/*
 * Buys a subscription through the store's subscription purchase flow for one sku once the billing
 * helper is set. A success whose purchase sku equals the requested one goes to the base class's
 * subscription handling with no issue UUID. That handling hides the subscribe banner and requests
 * the publication UUIDs the access service grants. A failure with response 7, logged as already
 * owned, triggers a purchase sync for that sku.
 */
package com.melnovex.android.reader.openaib.operations;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class OpenIABPurchaseSubscription extends OpenIABOperation {

    private final static String TAG = OpenIABPurchaseSubscription.class.getName();


    private String playstoreCompatibleSku;
    private String publicationUuid;

    public OpenIABPurchaseSubscription(Activity activity, String playstoreCompatibleSku, String publicationUuid) {
        super(activity);
        this.playstoreCompatibleSku = playstoreCompatibleSku;
        this.publicationUuid = publicationUuid;
    }

    @Override
    public void doOperation() {
        openIabHelper.launchSubscriptionPurchaseFlow(activity, playstoreCompatibleSku, RC_REQUEST,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        if (result.isFailure()) {
                            // Handle error
                            Log.e(TAG, "BILLING: failed");
                            Log.e(TAG, "BILLING Response: " + result.getResponse());
                            Log.e(TAG, "BILLING Response Message: " + result.getMessage());

                            // Other failure codes are only logged; the sync is built here outside
                            // the wrapper's queue, so it must be handed this helper before
                            // doOperation.
                            if (result.getResponse() == 7) {
                                Log.w(TAG, "BILLING: already own issue");
                                List<String> skuToRestore = new ArrayList<String>(1);
                                skuToRestore.add(playstoreCompatibleSku);
                                OpenIABSyncPurchases openIABSyncPurchases = new OpenIABSyncPurchases(activity, playstoreCompatibleSku, skuToRestore);
                                openIABSyncPurchases.setOpenIabHelper(openIabHelper);
                                openIABSyncPurchases.doOperation();
                            }
                        } else if (result.isSuccess()) {
                            Log.i(TAG, "BILLING: successful");
                            Log.i(TAG, "BILLING Response: " + result.getResponse());
                            Log.i(TAG, "BILLING Response Message: " + result.getMessage());
                            Log.i(TAG, "BILLING purchase sku " + purchase.getSku());
                            // A purchase for any other sku is logged above but not granted.
                            if(playstoreCompatibleSku.equals(purchase.getSku())) {
                                // null is passed as the issue UUID, so the Receipt for the
                                // magazine API is built without one.
                                handleSuccessfulSubscriptionPurchase(purchase, null, publicationUuid);
                            }
                        }
                    }
                }
        );
    }
}
