/*
 * Adapts the OpenIAB library's SKU details to the app's SkuDetails interface by forwarding
 * getPrice to the wrapped object.
 */
package com.melnovex.android.reader.useraccount.purchase;

public class OpenIABSkuDetailsWrapper implements SkuDetails {
    private org.onepf.oms.appstore.googleUtils.SkuDetails skuDetails;

    public OpenIABSkuDetailsWrapper(org.onepf.oms.appstore.googleUtils.SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    @Override
    public String getPrice() {
        return skuDetails.getPrice();
    }
}
