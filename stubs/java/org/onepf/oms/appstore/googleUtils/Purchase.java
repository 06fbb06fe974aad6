// Stand-in for OpenIAB's org.onepf.oms.appstore.googleUtils.Purchase (not served by any
// registry).
package org.onepf.oms.appstore.googleUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it, read from the store's purchase JSON (orderId, productId,
 * purchaseTime, purchaseState, token or purchaseToken), as the real class does.
 */
public class Purchase {

    private String mItemType;
    private String mOrderId;
    private String mSku;
    private long mPurchaseTime;
    private int mPurchaseState;
    private String mToken;
    private String mOriginalJson;
    private String mSignature;
    private String mAppstoreName;

    /**
     * Unlike OpenIAB's Purchase, this stub reads neither packageName nor developerPayload from the
     * JSON and has no getters for them.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature, String appstoreName)
            throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optInt("purchaseState");
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
        mAppstoreName = appstoreName;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getAppstoreName() {
        return mAppstoreName;
    }
}
