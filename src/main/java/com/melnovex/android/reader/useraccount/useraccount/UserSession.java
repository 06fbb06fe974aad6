/*
 * Holds a logged-in session parsed from the server's JSON and keeps the original JSON text so
 * UserSessionSerializer can store and rebuild it. The constructor throws JSONException if any of
 * the five required fields is missing or cannot be read as the needed type.
 */
package com.melnovex.android.reader.useraccount.useraccount;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {
    private final String serializableJson;
    private final boolean confirmed;
    private final String settings;
    private final String userId;
    private final String accessKey;
    private final long expiryDate;

    UserSession(JSONObject json) throws JSONException {
        // Kept verbatim, so fields not read below survive a store and reload.
        this.serializableJson = json.toString();
        confirmed = json.getBoolean("confirmed");
        settings = json.getString("settings");
        userId = json.getString("user_id");
        accessKey = json.getString("access_key");
        expiryDate = json.getLong("expiry_date");
    }

    public String toJsonString() {
        return serializableJson;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return String.format("UserSession: ID %s, accessKey: %s, expiryDate: %d, confirmed: %b", userId, accessKey, expiryDate, confirmed);
    }

    /**
     * expiryDate is compared with System.currentTimeMillis, so it is read as milliseconds since
     * the epoch. A session counts as expired from that instant on.
     */
    public boolean notExpired() {
        return System.currentTimeMillis() < expiryDate;
    }
}
