/*
 * Sends one or more purchase receipts to the magazine API's Android sync endpoint on a background
 * AsyncTask and reports the outcome to a listener. The single-receipt overload wraps its receipt
 * in an array and hands it to the array overload, so both overloads use the same request path. The
 * background step builds a signed JSON payload, posts it, and returns a flag. onPostExecute then
 * turns that flag into a success or failure callback on the main thread.
 */
package com.melnovex.android.reader.useraccount.purchase;

import android.os.AsyncTask;

import com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService;
import com.melnovex.android.reader.useraccount.useraccount.UserSession;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMagazineApiPurchaseService {
    private final HttpClient httpClient;
    /**
     * Base URL; "/api/sync/android" is appended to it for every request.
     */
    private final String magazineApi;
    private final SignatureGeneratorService signatureGeneratorService;

    public RegisterMagazineApiPurchaseService(HttpClient httpClient, String magazineApi, SignatureGeneratorService signatureGeneratorService) {
        this.httpClient = httpClient;
        this.magazineApi = magazineApi;
        this.signatureGeneratorService = signatureGeneratorService;
    }

    public void registerMagazineApiPurchaseAsync(final UserSession userSession, final String deviceId, final long nonce, final Receipt receipt, final RegisterMagazineApiPurchaseServiceListener registerMagazineApiPurchaseServiceListener) {
        // The payload always carries a receipts array, which here has a length of one.
        Receipt[] receipts = {receipt};
        registerMagazineApiPurchaseAsync(userSession, deviceId, nonce, receipts, registerMagazineApiPurchaseServiceListener);
    }

    public void registerMagazineApiPurchaseAsync(final UserSession userSession, final String deviceId, final long nonce, final Receipt[] receipts, final RegisterMagazineApiPurchaseServiceListener registerMagazineApiPurchaseServiceListener) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // Starts false, so any caught exception or any status other than 200 reaches the
                // listener as failure.
                boolean success = false;
                try {
                    JSONObject payload = new JSONObject();

                    // The clock is read once, so the ts field and the signature are computed from
                    // the same value. Reading it twice could make the two differ.
                    long timestamp = System.currentTimeMillis();
                    payload.put("user_id", userSession.getUserId());
                    payload.put("ts", timestamp);

                    JSONArray receiptsJSONArray = new JSONArray();
                    for (Receipt receipt : receipts) {
                        // Each receipt serialises itself. An empty receipts array still sends an
                        // empty receipts list.
                        receiptsJSONArray.put(receipt.toJSON());
                    }
                    payload.put("receipts", receiptsJSONArray);
                    payload.put("device_id", deviceId);
                    payload.put("nonce", nonce);
                    // The signature is built from the session, the nonce, the user id and the same
                    // timestamp as ts, with null as the last argument. Receipts and device id are
                    // not passed to it. The NoSuchAlgorithmException caught below comes from this
                    // call.
                    payload.put("signature", signatureGeneratorService.generateSignature(userSession, nonce, userSession.getUserId(), timestamp, null));

                    HttpPost httpPost = new HttpPost(magazineApi + "/api/sync/android");
                    httpPost.setEntity(new StringEntity(payload.toString(), "UTF-8"));

                    HttpResponse response = httpClient.execute(httpPost);
                    // The body is read to the end and discarded, which lets the client release the
                    // connection. Only the status code decides the result.
                    EntityUtils.consume(response.getEntity());
                    // Only exactly 200 counts as success, so another 2xx code such as 201 is
                    // reported as failure.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        success = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Runs on the main thread after doInBackground. Exactly one of the two callbacks
                // is called for each request.
                if (success) {
                    registerMagazineApiPurchaseServiceListener.success();
                } else {
                    registerMagazineApiPurchaseServiceListener.failure();
                }
            }
        }.execute();
    }

    /**
     * Neither callback carries a reason, so an I/O error, a JSON error and a non-200 response all
     * look the same to the caller.
     */
    public interface RegisterMagazineApiPurchaseServiceListener {
        void success();
        void failure();
    }
}
