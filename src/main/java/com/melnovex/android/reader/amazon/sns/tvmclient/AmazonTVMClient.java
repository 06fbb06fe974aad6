package com.melnovex.android.reader.amazon.sns.tvmclient;

import android.content.SharedPreferences;
import android.util.Log;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Client of the anonymous Token Vending Machine. Both calls are blocking, so run them off the main
 * thread.
 *
 * Register: GET <endpoint>/registerdevice?uid=<uid>&key=<key>, where uid and key are random UUIDs
 * made on the device. Status 200 means registered; the body is ignored.
 *
 * Token: GET <endpoint>/gettoken?uid=<uid>&timestamp=<ms since epoch>&signature=<signature>, where
 * the signature is the lower case hex HMAC-SHA256 of the timestamp string keyed with the device's
 * key. Status 200 answers {"accessKey":"…","secretKey":"…","securityToken":"…",
 * "expirationDate":<ms since epoch>}.
 *
 * Any other status is a refusal and comes back as an unsuccessful Response.
 */
public class AmazonTVMClient {

    private static final String TAG = AmazonTVMClient.class.getName();

    private final SharedPreferences sharedPreferences;
    private final String endpoint;

    /**
     * @param tvmUrl host and optional port of the Token Vending Machine, e.g. "localhost:18080".
     */
    public AmazonTVMClient(final SharedPreferences sharedPreferences, final String tvmUrl, final boolean useSSL) {
        this.sharedPreferences = sharedPreferences;
        this.endpoint = (useSSL ? "https://" : "http://") + tvmUrl;
    }

    /**
     * Registers a new uid and key for this device. A device that is already registered is not
     * registered again.
     */
    public Response anonymousRegister() {
        if (AmazonSharedPreferencesWrapper.getUidForDevice(sharedPreferences) != null) {
            return Response.SUCCESSFUL;
        }

        String uid = UUID.randomUUID().toString();
        String key = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint + "/registerdevice?uid=" + uid + "&key=" + key).openConnection();
            Response response = new Response(connection.getResponseCode(), connection.getResponseMessage());
            if (response.requestWasSuccessful()) {
                AmazonSharedPreferencesWrapper.registerDeviceId(sharedPreferences, uid, key);
            }
            return response;
        } catch (IOException e) {
            Log.e(TAG, "Failed to register with the Token Vending Machine", e);
            return new Response(0, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Gets temporary credentials for the registered device and stores them with their expiry.
     */
    public Response getToken() {
        String uid = AmazonSharedPreferencesWrapper.getUidForDevice(sharedPreferences);
        String key = AmazonSharedPreferencesWrapper.getKeyForDevice(sharedPreferences);
        String timestamp = String.valueOf(System.currentTimeMillis());
        HttpURLConnection connection = null;
        try {
            String signature = sign(timestamp, key);
            connection = (HttpURLConnection) new URL(endpoint + "/gettoken?uid=" + uid + "&timestamp=" + timestamp + "&signature=" + signature).openConnection();
            Response response = new Response(connection.getResponseCode(), connection.getResponseMessage());
            if (response.requestWasSuccessful()) {
                JSONObject credentials = new JSONObject(IOUtils.toString(connection.getInputStream(), "UTF-8"));
                AmazonSharedPreferencesWrapper.storeCredentialsInSharedPreferences(
                    sharedPreferences,
                    credentials.getString("accessKey"),
                    credentials.getString("secretKey"),
                    credentials.getString("securityToken"),
                    credentials.getLong("expirationDate"));
            }
            return response;
        } catch (IOException | JSONException | GeneralSecurityException e) {
            Log.e(TAG, "Failed to get a token from the Token Vending Machine", e);
            return new Response(0, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String sign(final String data, final String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
        StringBuilder signature = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes())) {
            signature.append(String.format("%02x", b));
        }
        return signature.toString();
    }
}
