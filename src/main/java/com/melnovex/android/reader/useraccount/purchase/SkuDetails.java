/*
 * Exposes the price of a SKU as a string.
 */
package com.melnovex.android.reader.useraccount.purchase;

public interface SkuDetails {
    String getPrice();
}
