// Stand-in for OpenIAB's org.onepf.oms.OpenIabHelper (not served by any registry): an app store
// that answers unpaid. Setup succeeds, an inventory query owns nothing and lists the item and
// subscription SKUs asked for at the prices PRICES gives their type, and a purchase flow ends
// with the user-cancelled result. Only a test's call to reportNextPurchase makes it report a
// purchase.
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every answer is posted to the main thread, as the real store's answers arrive after the call
 * returns.
 */
public class OpenIabHelper {

    /**
     * Price string of every SKU, by item type.
     */
    private static final Map<String, String> PRICES = new HashMap<String, String>();
    static {
        PRICES.put(IabHelper.ITEM_TYPE_INAPP, "$1.99");
        PRICES.put(IabHelper.ITEM_TYPE_SUBS, "$9.99");
    }

    private static Purchase reportedPurchase;
    private static boolean reportedPurchasePending;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OpenIabHelper(Context context, Map<String, String> storeKeys) {
    }

    /**
     * For tests only: the next purchase flow ends with this purchase, and from now on every
     * inventory owns it. null makes the store own nothing again.
     */
    public static void reportNextPurchase(Purchase purchase) {
        reportedPurchase = purchase;
        reportedPurchasePending = purchase != null;
    }

    public void startSetup(final IabHelper.OnIabSetupFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK,
                        "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
            final List<String> moreSubsSkus, final IabHelper.QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        if (querySkuDetails) {
            addSkuDetails(inventory, IabHelper.ITEM_TYPE_INAPP, moreItemSkus);
            addSkuDetails(inventory, IabHelper.ITEM_TYPE_SUBS, moreSubsSkus);
        }
        if (reportedPurchase != null) {
            inventory.addPurchase(reportedPurchase);
            if (querySkuDetails) {
                inventory.addSkuDetails(new SkuDetails(reportedPurchase.getItemType(),
                        reportedPurchase.getSku(), PRICES.get(reportedPurchase.getItemType())));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(
                        IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                        inventory);
            }
        });
    }

    private static void addSkuDetails(Inventory inventory, String itemType, List<String> skus) {
        for (String sku : skus) {
            inventory.addSkuDetails(new SkuDetails(itemType, sku, PRICES.get(itemType)));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            IabHelper.OnIabPurchaseFinishedListener listener) {
        finishPurchaseFlow(listener);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            IabHelper.OnIabPurchaseFinishedListener listener) {
        finishPurchaseFlow(listener);
    }

    /**
     * No store activity is started, so there is never a result to handle.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void finishPurchaseFlow(final IabHelper.OnIabPurchaseFinishedListener listener) {
        final IabResult result;
        final Purchase purchase;
        if (reportedPurchasePending) {
            reportedPurchasePending = false;
            result = new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Success");
            purchase = reportedPurchase;
        } else {
            result = new IabResult(IabHelper.IABHELPER_USER_CANCELLED, "User canceled.");
            purchase = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }
}
