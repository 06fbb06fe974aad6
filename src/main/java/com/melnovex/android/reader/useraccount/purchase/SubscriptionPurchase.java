/*
 * A subscription purchase parsed from one JSON entry. Purchase reads the shared fields, and this
 * class adds the series id, the duration as length plus time unit, and both purchase dates. The
 * dates are kept as the raw strings from the JSON and are later passed unparsed as query values to
 * the access request.
 */
package com.melnovex.android.reader.useraccount.purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPurchase extends Purchase {
    private final String publicationUuid;
    private final int length;
    private final String timeUnit;
    private final String originalPurchaseDate;
    private final String purchaseDate;

    public SubscriptionPurchase(JSONObject jsonObject) throws IllegalArgumentException {
        super(jsonObject);

        try {
            // publicationUuid holds the publication_series_id value.
            publicationUuid = jsonObject.getString("publication_series_id");
            // All five keys are required. A missing key, or a length that is not a number, aborts
            // construction through generateException.
            length = jsonObject.getInt("length");
            timeUnit = jsonObject.getString("time_unit");
            originalPurchaseDate = jsonObject.getString("original_purchase_date");
            purchaseDate = jsonObject.getString("purchase_date");
        } catch (JSONException e) {
            throw generateException(jsonObject, e);
        }
    }

    public String getOriginalPurchaseDate() {
        return originalPurchaseDate;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public int getLength() {
        return length;
    }

    public String getPublicationUuid() {
        return publicationUuid;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }
}
