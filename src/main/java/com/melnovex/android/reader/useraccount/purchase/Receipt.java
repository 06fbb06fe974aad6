/*
 * Holds payment receipt fields and builds their JSON form once, in the constructor, so toJSON
 * always returns that same object. The purchase time arrives as epoch milliseconds and is stored
 * as text in the pattern Purchase parses. The two publication uuids are optional, and a null one
 * is left out of the JSON.
 */
package com.melnovex.android.reader.useraccount.purchase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the receipt sent to the server when we make a payment.
 */
public class Receipt {

    private final String receiptId;
    private final String itemType;
    private final String signature;
    private final String originalJson;
    private final String appStoreName;
    private final String token;
    private final String purchaseDateString;
    private final String productId;
    private final String publicationIssueUuid;
    private final String publicationUuid;

    private final JSONObject jsonObject;

    public Receipt(String receiptId, String itemType, String signature,
                   String originalJson, String appStoreName, String token,
                   long purchaseDateLong, String productId,
                   String publicationIssueUuid, String publicationUuid) {
        this.receiptId = receiptId;
        this.itemType = itemType;
        this.signature = signature;
        this.originalJson = originalJson;
        this.appStoreName = appStoreName;
        this.token = token;
        // The format uses the device's default time zone, so the same millisecond value yields
        // different text in different zones.
        SimpleDateFormat purchaseDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        Date purchaseDate = new Date(purchaseDateLong);
        this.purchaseDateString = purchaseDateFormat.format(purchaseDate);
        this.productId = productId;
        this.publicationIssueUuid = publicationIssueUuid;
        this.publicationUuid = publicationUuid;

        jsonObject = new JSONObject();
        try {
            // product_id and purchase_date use the same keys and date pattern that Purchase reads
            // back.
            jsonObject.put("receipt_id", receiptId);
            jsonObject.put("item_type", itemType);
            jsonObject.put("signature", signature);
            jsonObject.put("original_json", originalJson);
            jsonObject.put("app_store_name", appStoreName);
            jsonObject.put("token", token);
            jsonObject.put("purchase_date", purchaseDateString);
            jsonObject.put("product_id", productId);
            if (publicationIssueUuid != null) {
                jsonObject.put("publication_issue_uuid",publicationIssueUuid);
            }
            if (publicationUuid != null) {
                jsonObject.put("publication_uuid", publicationUuid);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("");
        }
    }

    /**
     * Returns a version of this receipt that can be sent to the server.
     *
     * @return returns a JSON version of this receipt that can be sent to a server.
     */
    public JSONObject toJSON() {
        // Returns the one shared instance, so a caller's changes to it alter what every later call
        // returns.
        return jsonObject;
    }
}
