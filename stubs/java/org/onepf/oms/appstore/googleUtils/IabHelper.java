// Stand-in for OpenIAB's org.onepf.oms.appstore.googleUtils.IabHelper (not served by any
// registry): only the constants and listener interfaces the app uses.
package org.onepf.oms.appstore.googleUtils;

/**
 * Item types, the result codes the stand-in store answers with, and the callbacks of the billing
 * flows.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    public interface OnIabSetupFinishedListener {
        public void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        public void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
