/*
 * Carries a string-keyed map of JSON receipts. The map reference is kept without copying, so later
 * changes to it show through the getter.
 */
package com.melnovex.android.reader.useraccount.events;

import java.util.Map;

import org.json.JSONObject;

public class UpdateLibraryPurchasesEvent {
    private Map<String, JSONObject> receiptMap;

    public UpdateLibraryPurchasesEvent(Map<String, JSONObject> receiptMap) {
        this.receiptMap = receiptMap;
    }

    public Map<String, JSONObject> getReceiptMap() {
        return receiptMap;
    }
}
