/*
 * Routes purchase, subscription and purchase-sync requests from an activity into operation objects
 * that call the billing helper. setupBilling builds the helper asynchronously. Until its success
 * callback assigns openIabHelper, each request method pushes its operation onto opQueue instead of
 * running it. The callback then hands the helper to every queued operation and runs it. Once the
 * helper is set, requests run at once, and handleActivityResult forwards purchase-flow results to
 * it.
 */
package com.melnovex.android.reader.openaib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.openaib.operations.OpenIABOperation;
import com.melnovex.android.reader.openaib.operations.OpenIABPurchaseItem;
import com.melnovex.android.reader.openaib.operations.OpenIABPurchaseSubscription;
import com.melnovex.android.reader.openaib.operations.OpenIABSyncPurchases;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;

public class OpenIABWrapper {

    private final String TAG = OpenIabHelper.class.getName();

    private Activity activity;
    private OpenIabHelper openIabHelper;
    /**
     * Holds operations waiting for setup; push inserts at the front, so the setup loop runs the
     * most recently queued request first.
     */
    private LinkedList<OpenIABOperation> opQueue = new LinkedList<OpenIABOperation>();

    public OpenIABWrapper(Activity activity) {
        this.activity = activity;
    }

    public void setupBilling() {
        // The key map has one entry: the public key read from a string resource, stored under the
        // Google Play store name.
        Map<String, String> keysMap = new HashMap<String, String>();
        String base64EncodedPublicKey = activity.getResources().getString(
                R.string.base64EncodedPublicKey);
        keysMap.put("com.google.play", base64EncodedPublicKey);
        final OpenIabHelper newOpenIabHelper = new OpenIabHelper(activity, keysMap);

        newOpenIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // A failed setup is only logged; openIabHelper stays null, so later requests keep
                // being queued.
                if (!result.isSuccess()) {
                    // Oh no, there was a problem.
                    Log.e(TAG, "BILLING: Start Setup for in-app billing was not successful: " + result);
                } else {
                    //Assign opendIabHelper, and start form the beginning of the queue
                    openIabHelper = newOpenIabHelper;
                    // Each queued operation must get the helper before doOperation, because the
                    // operations call it directly.
                    for(OpenIABOperation operation : opQueue){
                        operation.setOpenIabHelper(openIabHelper);
                        operation.doOperation();
                    }
                }
            }
        });
    }

    public void buySubscription(String playstoreCompatibleSku, String publicationUuid) {
        OpenIABPurchaseSubscription purchaseSubscription = new OpenIABPurchaseSubscription(activity, playstoreCompatibleSku, publicationUuid);

        // All three request methods follow this pattern: run at once after a successful setup,
        // otherwise queue for the setup callback.
        if(openIabHelper != null){
            purchaseSubscription.setOpenIabHelper(openIabHelper);
            purchaseSubscription.doOperation();
        } else {
            opQueue.push(purchaseSubscription);
        }
    }

    public void buyItem(String playstoreCompatibleSku, String publicationIssueUuid, String publicationUuid) {
        OpenIABPurchaseItem purchaseItem = new OpenIABPurchaseItem(
                activity, playstoreCompatibleSku, publicationIssueUuid, publicationUuid);

        if(openIabHelper != null){
            purchaseItem.setOpenIabHelper(openIabHelper);
            purchaseItem.doOperation();
        } else {
            opQueue.push(purchaseItem);
        }
    }

    public void syncBillingStorePurchases(String playstoreCompatibleSku, List<String> oldPurchaseSKUs) {
        OpenIABSyncPurchases syncPurchases = new OpenIABSyncPurchases(activity, playstoreCompatibleSku, oldPurchaseSKUs);

        if(openIabHelper != null){
            syncPurchases.setOpenIabHelper(openIabHelper);
            syncPurchases.doOperation();
        } else {
            opQueue.push(syncPurchases);
        }

    }

    /**
     * openIabHelper is assigned only after a successful setup, so this must not be called before
     * then; it carries results for flows the operations launched with RC_REQUEST.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        openIabHelper.handleActivityResult(requestCode, resultCode, data);
    }

}
