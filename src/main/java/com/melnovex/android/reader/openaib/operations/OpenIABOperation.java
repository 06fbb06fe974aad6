/*
 * Base for one billing action, such as a purchase or a purchase sync, run against a shared billing
 * helper. The constructor has the application inject the event bus, the analytics subscriber and
 * the account and purchase services. Callers must then set the helper with setOpenIabHelper before
 * calling doOperation. After a store purchase succeeds, subclasses call one of the
 * handleSuccessful methods. These register the purchase with the magazine API in the background
 * and post bus events that update the library with the granted UUIDs and a JSON billing receipt.
 */
package com.melnovex.android.reader.openaib.operations;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.reporting.MixpanelSubscriber;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscribeBannerEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscriptionPurchasesEvent;
import com.melnovex.android.reader.useraccount.purchase.Receipt;
import com.melnovex.android.reader.useraccount.purchase.RegisterMagazineApiPurchaseService;
import com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.UserSession;
import com.squareup.otto.Bus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.Purchase;

public abstract class OpenIABOperation {

    private static final String TAG = OpenIABOperation.class.getName();

    protected OpenIabHelper openIabHelper;
    protected Activity activity;

    /**
     * Request code passed when purchase flows are launched; the activity result carrying it comes
     * back through the wrapper to the helper.
     */
    protected static final int RC_REQUEST = 10001; // request code for the purchase flows

    @Inject Bus bus;
    @Inject
    MixpanelSubscriber mixpanelSubscriber;
    @Inject UserAccountService userAccountService;
    @Inject RegisterMagazineApiPurchaseService registerMagazineApiPurchaseService;
    @Inject RequestSubscriptionAccessService requestSubscriptionAccessService;

    /**
     * Formats purchase times as four-digit year, month and day, a space, then 24-hour time, in the
     * default time zone; SimpleDateFormat is not thread-safe, and each operation has its own.
     */
    private final DateFormat purchaseTimeFormatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");


    public OpenIABOperation(Activity activity){
        this.activity = activity;
        // The cast requires the activity's application to be a CoreApplication; injection here
        // fills the @Inject fields before any subclass constructor body runs.
        Application app = activity.getApplication();
        ((CoreApplication)app).inject(this);
    }

    abstract public void doOperation();

    public void setOpenIabHelper(OpenIabHelper openIabHelper){
        this.openIabHelper = openIabHelper;
    }

    /**
     * Converts the purchase time from milliseconds to the formatted string and passes it twice to
     * the access request. The JSON receipt is built before the call so the listener can post it
     * with the publication UUIDs the service returns.
     */
    protected void updateLibraryPublicationIssuesAvaliableForSubscription(final Purchase purchase) {
        Date purchaseDate = new Date(purchase.getPurchaseTime());
        String purchaseTime = purchaseTimeFormatter.format(purchaseDate);

        final JSONObject receipt = createBillingReceiptFromPurchase(purchase);

        requestSubscriptionAccessService.requestSubscriptionAccessAsync(purchase.getSku(), purchaseTime, purchaseTime, new RequestSubscriptionAccessService.RequestSubscriptionAccessListener() {
            @Override
            public void subscriptionAccessRequestComplete(List<UUID> publicationUuids) {
                Log.i(TAG, "BILLING subcription: " + publicationUuids.toString());
                bus.post(new UpdateLibrarySubscriptionPurchasesEvent(publicationUuids, receipt));
            }
        });
    }

    /**
     * Registration runs in the background and is not awaited; the banner event with false and the
     * access request follow right away.
     */
    protected void handleSuccessfulSubscriptionPurchase(final Purchase purchase, String publicationIssueUuid, String publicationUuid) {
        attemptToRegisterPurchaseWithMagazineApi(purchase, publicationIssueUuid, publicationUuid);

        Log.i(TAG, "BILLING purchased subscription sku, hide the banner!");
        bus.post(new UpdateLibrarySubscribeBannerEvent(false));
        updateLibraryPublicationIssuesAvaliableForSubscription(purchase);
    }

    protected void handleSuccessfulSinglePurchase(final Purchase purchase, String publicationIssueUuid, String publicationUuid) {
        attemptToRegisterPurchaseWithMagazineApi(purchase, publicationIssueUuid, publicationUuid);

        // Grants only the bought issue, with its receipt. An UpdateLibraryPurchasesEvent would also
        // lock every other paid issue, however the account holds it.
        List<UUID> publicationIssueUuids = new ArrayList<UUID>();
        publicationIssueUuids.add(UUID.fromString(publicationIssueUuid));
        bus.post(new UpdateLibrarySubscriptionPurchasesEvent(publicationIssueUuids, createBillingReceiptFromPurchase(purchase)));
    }

    /**
     * The receipt is built first so both branches share it; a null receipt, from a failed
     * construction, skips registration in either branch. Without a live session, a background
     * login runs first and registration uses the session it returns; a failed login drops the
     * registration.
     */
    private void attemptToRegisterPurchaseWithMagazineApi(final Purchase purchase,
            String publicationIssueUuid, String publicationUuid) {
        UserSession userSession = userAccountService.getCurrentUserSession();

        final Receipt purchaseReceipt = createReceiptForPurchase(purchase, publicationIssueUuid, publicationUuid);
        if (userSession == null || !userSession.notExpired()) {
            userAccountService.attemptBackgroundLogin(new UserAccountService.UserLoginServiceListener() {
                @Override
                public void loginCompleted(UserSession userSession) {
                    if (purchaseReceipt != null) {
                        registerPurchaseWithMagazineApi(purchaseReceipt, userSession);
                    }
                }

                @Override
                public void loginFailed() {
                }
            });
        } else if (purchaseReceipt != null) {
            //If we have a user, submit the purchased issue
            registerPurchaseWithMagazineApi(purchaseReceipt, userSession);
        }
    }

    private void registerPurchaseWithMagazineApi(Receipt purchaseReceipt, UserSession userSession) {
        String distinctId = mixpanelSubscriber.getDistinctId();
        // Sends the session, the analytics distinct id and the receipt; both listener callbacks
        // are empty, so success and failure alike are ignored here.
        registerMagazineApiPurchaseService.registerMagazineApiPurchaseAsync(userSession, distinctId, 1L, purchaseReceipt,
                new RegisterMagazineApiPurchaseService.RegisterMagazineApiPurchaseServiceListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void failure() {
                    }
                });
    }

    /**
     * Returns null instead of throwing when the Receipt constructor rejects an argument, which is
     * why callers test for null.
     */
    private Receipt createReceiptForPurchase(Purchase purchase, String publicationIssueUuid, String publicationUuid) {
        Receipt receipt = null;
        try {
            receipt = new Receipt(
                purchase.getOrderId(),
                purchase.getItemType(),
                purchase.getSignature(),
                purchase.getOriginalJson(),
                purchase.getAppstoreName(),
                purchase.getToken(),
                purchase.getPurchaseTime(),
                purchase.getSku(), publicationIssueUuid, publicationUuid);
        } catch (IllegalArgumentException e){
            Log.e(TAG, "error attempting to construct a receipt.", e);
        }

        return receipt;
    }

    /**
     * Holds the token, signature, original JSON and store name; if a put throws, the returned
     * object keeps only the keys added before it.
     */
    protected JSONObject createBillingReceiptFromPurchase(Purchase purchase) {
        JSONObject billingReceipt = new JSONObject();
        try {
            billingReceipt.put("token", purchase.getToken());
            billingReceipt.put("signature", purchase.getSignature());
            billingReceipt.put("originalJson", purchase.getOriginalJson());
            billingReceipt.put("appStoreName", purchase.getAppstoreName());
        } catch (JSONException e) {
            Log.e(TAG, "Exception thrown when trying to create billing receipt, purchase token: " +
                    purchase.getToken(), e);
        }
        return billingReceipt;
    }
}
