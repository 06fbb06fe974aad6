/*
 * A single-issue purchase parsed from one JSON entry. Purchase reads the shared fields, and this
 * class adds the issue's UUID.
 */
package com.melnovex.android.reader.useraccount.purchase;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglePurchase extends Purchase {
    private final UUID publicationUuid;

    public SinglePurchase(JSONObject jsonObject) throws IllegalArgumentException {
        super(jsonObject);

        try {
            // A missing key is wrapped by generateException. A malformed UUID string throws
            // IllegalArgumentException from UUID.fromString.
            publicationUuid = UUID.fromString(jsonObject.getString("publication_uuid"));
        } catch (JSONException e) {
            throw generateException(jsonObject, e);
        }
    }

    @Override
    public String toString() {
        return "Single Purchase: " + getProductId() + ", " + getPublicationUuid();
    }

    public UUID getPublicationUuid() {
        return publicationUuid;
    }
}
