// Stand-in for OpenIAB's org.onepf.oms.appstore.googleUtils.SkuDetails (not served by any
// registry).
package org.onepf.oms.appstore.googleUtils;

/**
 * The store's listing of one SKU: its item type (IabHelper.ITEM_TYPE_INAPP or ITEM_TYPE_SUBS) and
 * its price string.
 */
public class SkuDetails {

    private String mItemType;
    private String mSku;
    private String mPrice;

    public SkuDetails(String itemType, String sku, String price) {
        mItemType = itemType;
        mSku = sku;
        mPrice = price;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
