/*
 * Drives purchases through the library grid of a started MainActivity. A tap in an issue's
 * preview, or a purchase operation built directly, starts a store purchase; its result is the
 * Purchase queued beforehand with OpenIabHelper.reportNextPurchase. Each test then waits for the
 * server's request log or the issue's purchase state to show the outcome. storePurchase builds the
 * queued receipts, storeAnsweringAlreadyOwned swaps in a helper whose purchase flows end as
 * already owned, and tapInPreview opens the preview and presses one of its buttons. A receipt must
 * be queued before the tap or activity start meant to consume it, as the first test's unqueued tap
 * shows.
 */
package com.melnovex.android.reader.useraccount.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;

import com.melnovex.android.reader.AppTestCase;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.openaib.operations.OpenIABPurchaseItem;
import com.melnovex.android.reader.openaib.operations.OpenIABPurchaseSubscription;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.view.MainActivity;

import org.json.JSONException;
import org.junit.Test;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;

import java.util.HashMap;

import static com.melnovex.android.reader.stub.StandInServer.PAID_ISSUE_UUID;
import static com.melnovex.android.reader.stub.StandInServer.PUBLICATION_UUID;
import static com.melnovex.android.reader.stub.StandInServer.SUBSCRIPTION_ISSUE_UUID;
import static com.melnovex.android.reader.view.library.LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE;
import static com.melnovex.android.reader.view.library.LibraryPublicationIssue.LibraryPublicationPurchaseState.ACCESSIBLE;
import static com.melnovex.android.reader.view.library.LibraryPublicationIssue.LibraryPublicationPurchaseState.BUYABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying an issue and subscribing through the store stand-in, registering the
 * purchase with the magazine API, and the store sync at library load.
 */
public class PurchaseJobsTest extends AppTestCase {

    /**
     * Product ids written into the queued receipts: ISSUE_SKU is bought for PAID_ISSUE_UUID, and
     * SUBSCRIPTION_SKU is the subscription that unlocks SUBSCRIPTION_ISSUE_UUID.
     */
    private static final String ISSUE_SKU = "standin_issue_2";
    private static final String SUBSCRIPTION_SKU = "standin_annual_subscription";

    @Test
    public void aCancelledPurchaseLeavesTheIssueLockedAndAReportedOneIsRegisteredAndUnlocksIt() throws Exception {
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);
        UserAccountService accounts = userAccountService(activity);
        // The account is created, and the test waits for its session, so that a session exists
        // before the purchase is registered with the API.
        accounts.createAccount("buyer@example.com", "buyer-password", "buyer-password");
        waitUntil("the account is created", () -> accounts.getCurrentUserSession() != null);

        // Nothing is queued yet, so the store reports no purchase, as after a cancelled flow;
        // idling the main looper lets that answer arrive before the state is checked.
        tapInPreview(grid, PAID_ISSUE_UUID, R.id.previewBuyButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BUYABLE, issue(grid, PAID_ISSUE_UUID).getPurchaseState());

        // Queues the receipt that the next purchase flow reports as bought.
        OpenIabHelper.reportNextPurchase(storePurchase(IabHelper.ITEM_TYPE_INAPP, ISSUE_SKU));
        tapInPreview(grid, PAID_ISSUE_UUID, R.id.previewBuyButton);
        // Registration shows up as a successful POST to the sync endpoint in the server's request
        // log, and the state is checked only after that.
        waitUntil("the purchase is registered", () -> server.getRequestLog().contains("POST /api/sync/android 200"));
        assertEquals(ACCESSIBLE, issue(grid, PAID_ISSUE_UUID).getPurchaseState());

        // The server takes the registered store receipt for the download.
        click(row(grid, PAID_ISSUE_UUID), R.id.downloadButton);
        waitUntil("the issue is downloaded", () -> issue(grid, PAID_ISSUE_UUID).getLibraryPublicationIssueState() == VIEWABLE);
    }

    @Test
    public void aSubscriptionUnlocksItsIssueAndALaterSinglePurchaseLeavesItUnlocked() throws Exception {
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);

        // The subscribe button in SUBSCRIPTION_ISSUE_UUID's preview consumes this subscription
        // receipt.
        OpenIabHelper.reportNextPurchase(storePurchase(IabHelper.ITEM_TYPE_SUBS, SUBSCRIPTION_SKU));
        tapInPreview(grid, SUBSCRIPTION_ISSUE_UUID, R.id.previewSubscribeButton);
        waitUntil("the subscription's issue unlocks", () -> issue(grid, SUBSCRIPTION_ISSUE_UUID).getPurchaseState() == ACCESSIBLE);

        // The later single purchase must not drop the subscription's unlock, so
        // SUBSCRIPTION_ISSUE_UUID is checked again once PAID_ISSUE_UUID is ACCESSIBLE.
        OpenIabHelper.reportNextPurchase(storePurchase(IabHelper.ITEM_TYPE_INAPP, ISSUE_SKU));
        tapInPreview(grid, PAID_ISSUE_UUID, R.id.previewBuyButton);
        waitUntil("the bought issue unlocks", () -> issue(grid, PAID_ISSUE_UUID).getPurchaseState() == ACCESSIBLE);
        assertEquals(ACCESSIBLE, issue(grid, SUBSCRIPTION_ISSUE_UUID).getPurchaseState());
    }

    @Test
    public void anAlreadyOwnedAnswerRestoresTheIssueOrTheSubscriptionFromTheStore() throws Exception {
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);

        // The receipt is queued first so the store already holds a purchase for the SKU when the
        // already-owned answer sends the operation back to the store.
        OpenIabHelper.reportNextPurchase(storePurchase(IabHelper.ITEM_TYPE_INAPP, ISSUE_SKU));
        // The operation is built directly, not from the preview, so its helper can be replaced
        // before doOperation runs.
        OpenIABPurchaseItem buy = new OpenIABPurchaseItem(activity, ISSUE_SKU, PAID_ISSUE_UUID, PUBLICATION_UUID);
        buy.setOpenIabHelper(storeAnsweringAlreadyOwned(activity));
        buy.doOperation();
        waitUntil("the owned issue unlocks", () -> issue(grid, PAID_ISSUE_UUID).getPurchaseState() == ACCESSIBLE);

        OpenIabHelper.reportNextPurchase(storePurchase(IabHelper.ITEM_TYPE_SUBS, SUBSCRIPTION_SKU));
        // OpenIABPurchaseSubscription takes no issue UUID, yet the restored subscription must
        // still unlock SUBSCRIPTION_ISSUE_UUID.
        OpenIABPurchaseSubscription subscribe = new OpenIABPurchaseSubscription(activity, SUBSCRIPTION_SKU, PUBLICATION_UUID);
        subscribe.setOpenIabHelper(storeAnsweringAlreadyOwned(activity));
        subscribe.doOperation();
        waitUntil("the subscription's issue unlocks", () -> issue(grid, SUBSCRIPTION_ISSUE_UUID).getPurchaseState() == ACCESSIBLE);
    }

    @Test
    public void theStoreSyncAtLibraryLoadUnlocksOwnedIssuesAndSetsPrices() throws Exception {
        // Queued before the activity starts, so the store sync that runs while the library loads
        // already finds the issue owned.
        OpenIabHelper.reportNextPurchase(storePurchase(IabHelper.ITEM_TYPE_INAPP, ISSUE_SKU));
        MainActivity activity = startMainActivity().get();
        GridView grid = loadedGrid(activity);

        waitUntil("the owned issue unlocks", () -> issue(grid, PAID_ISSUE_UUID).getPurchaseState() == ACCESSIBLE);
        // The price string is set by the same sync that unlocks the issue.
        assertEquals("$1.99", issue(grid, PAID_ISSUE_UUID).getPriceString());
        // Owning ISSUE_SKU leaves the subscription issue BUYABLE.
        assertEquals(BUYABLE, issue(grid, SUBSCRIPTION_ISSUE_UUID).getPurchaseState());
    }

    /**
     * Builds a receipt in the JSON form OpenIAB's Purchase parses. The order id, purchase token
     * and signature all carry the SKU, so receipts for different SKUs differ; JSONException comes
     * from that parsing.
     */
    private static Purchase storePurchase(String itemType, String sku) throws JSONException {
        return new Purchase(itemType, "{\"orderId\":\"GPA.9999-" + sku + "\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1600000000000,\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\"}",
                "signature-" + sku, "com.google.play");
    }

    /** The store stand-in, except that a purchase flow ends with "item already owned" (7). */
    private static OpenIabHelper storeAnsweringAlreadyOwned(Activity activity) {
        // Built with an empty map, and only the two purchase-flow methods are overridden, so the
        // rest behaves as OpenIabHelper does.
        return new OpenIabHelper(activity, new HashMap<String, String>()) {
            @Override
            public void launchPurchaseFlow(Activity act, String sku, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener) {
                // No Purchase comes with the result, so the operation has only the result code to
                // act on; the listener is called synchronously inside launchPurchaseFlow.
                listener.onIabPurchaseFinished(new IabResult(7, "Item Already Owned"), null);
            }

            @Override
            public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener) {
                // Same already-owned answer for subscriptions, also synchronous and with a null
                // Purchase.
                listener.onIabPurchaseFinished(new IabResult(7, "Item Already Owned"), null);
            }
        };
    }

    /** Opens the issue's preview from its row and taps one of the preview's buttons. */
    private static void tapInPreview(GridView grid, String issueUuid, int buttonId) {
        // shownDialog finds the preview by the button it holds. The closing assertion checks that
        // the tap dismissed the preview, for the unqueued tap as much as for the reported
        // purchase.
        click(row(grid, issueUuid), R.id.previewButton);
        Dialog preview = shownDialog(buttonId);
        preview.findViewById(buttonId).performClick();
        assertFalse(preview.isShowing());
    }
}
