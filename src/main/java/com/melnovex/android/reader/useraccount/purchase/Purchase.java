/*
 * Base for purchases built from a JSON object with product_id, purchase_date and transaction_id
 * keys. A missing key or an unparsable date becomes an IllegalArgumentException whose message
 * embeds the full JSON text.
 */
package com.melnovex.android.reader.useraccount.purchase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Purchase {
    private final String productId;
    private final Date purchaseDate;
    private final String transactionId;

    /**
     * The pattern is a four-digit year, then two-digit month and day with no separators, a space,
     * and 24-hour time. Receipt formats its dates with the same pattern.
     */
    protected static final SimpleDateFormat purchaseDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

    public Purchase(JSONObject json) throws IllegalArgumentException {
        try {
            this.productId = json.getString("product_id");
            String dateString = json.getString("purchase_date");
            this.purchaseDate = purchaseDateFormat.parse(dateString);
            this.transactionId = json.getString("transaction_id");
        } catch (JSONException e) {
            throw generateException(json, e);
        } catch (ParseException e) {
            throw generateException(json, e);
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * This returns the exception instead of throwing it, so callers write throw
     * generateException(...). The compiler then sees that the constructor either assigns every
     * final field or exits.
     */
    protected IllegalArgumentException generateException(JSONObject json, Exception e) throws IllegalArgumentException {
        return new IllegalArgumentException("There was a problem parsing the JSON data for the " +
                "purchase " + json.toString(), e);
    }
}
