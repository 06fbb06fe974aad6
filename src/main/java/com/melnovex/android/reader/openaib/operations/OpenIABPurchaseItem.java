/*
 * Buys one issue through the store's purchase flow for the given sku once the billing helper is
 * set. On success it passes the purchase, with the issue and publication UUIDs, to the base
 * class's single-purchase handling. On a failure whose response is 7, which the code logs as
 * already owned, it runs a purchase sync for just this sku to restore it.
 */
package com.melnovex.android.reader.openaib.operations;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class OpenIABPurchaseItem extends OpenIABOperation {

    private final static String TAG = OpenIABPurchaseItem.class.getName();


    private String playstoreCompatibleSku;
    private String publicationIssueUuid;
    private String publicationUuid;

    public OpenIABPurchaseItem(Activity activity, String playstoreCompatibleSku, String publicationIssueUuid, String publicationUuid) {
        super(activity);
        this.playstoreCompatibleSku = playstoreCompatibleSku;
        this.publicationIssueUuid = publicationIssueUuid;
        this.publicationUuid = publicationUuid;
    }

    @Override
    public void doOperation() {
        openIabHelper.launchPurchaseFlow(activity, playstoreCompatibleSku, RC_REQUEST,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        if (result.isFailure()) {
                            // Handle error
                            Log.e(TAG, "BILLING: failed");
                            Log.e(TAG, "BILLING Response: " + result.getResponse());
                            Log.e(TAG, "BILLING Response Message: " + result.getMessage());

                            // Other failure codes are only logged. The sync operation is built
                            // here rather than through the wrapper's queue, so it is given this
                            // operation's helper before running.
                            if (result.getResponse() == 7) {
                                Log.w(TAG, "BILLING: already own issue");
                                // The sync list holds exactly the one requested sku, and its
                                // capacity of 1 matches that.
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

                            // Grants the issue UUID given to the constructor, not one taken from
                            // the returned purchase.
                            handleSuccessfulSinglePurchase(purchase, publicationIssueUuid, publicationUuid);
                        }
                    }
                }
        );
    }
}
