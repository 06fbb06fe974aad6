/*
 * Fetches the user's purchases for one publisher from the magazine API in a background AsyncTask.
 * It splits them into single-issue and subscription purchases and hands both lists to a listener
 * on the main thread. A null result from the background step stands for any failure and becomes
 * requestPurchasesFailed in onPostExecute. Whatever the outcome, an UpdateOptionsMenuEvent is then
 * posted on the Otto bus.
 */
package com.melnovex.android.reader.useraccount.purchase;

import android.os.AsyncTask;

import com.melnovex.android.reader.useraccount.useraccount.UserSession;
import com.melnovex.android.reader.view.library.events.UpdateOptionsMenuEvent;
import com.squareup.otto.Bus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestMagazineApiPurchasesService {
    private final HttpClient httpClient;
    private Bus bus;
    private final String magazineApiUrl;

    public RequestMagazineApiPurchasesService(HttpClient httpClient, Bus bus, String magazineApiUrl) {
        this.httpClient = httpClient;
        this.bus = bus;
        this.magazineApiUrl = magazineApiUrl;
    }

    public void requestPurchasesAsync(final String publisherUuid, final UserSession userSession, final RequestMagazineApiPurchasesServiceListener requestMagazineApiPurchasesServiceListener) {
        new AsyncTask<Void, Void, PurchasesContainer>() {

            @Override
            protected PurchasesContainer doInBackground(Void... params) {
                // Lines are joined without their line breaks, which the JSON parser does not need.
                String res = "";
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("user_id", userSession.getUserId()));
                    nvps.add(new BasicNameValuePair("publisher_uuid", publisherUuid));
                    // URLEncodedUtils escapes both values, so a user id containing & or spaces
                    // stays a single parameter.
                    HttpGet httpGet = new HttpGet(magazineApiUrl + "/api/sync/android?" + URLEncodedUtils.format(nvps, "utf-8"));

                    HttpResponse response = httpClient.execute(httpGet);
                    // Any other status skips parsing and falls through to return null.
                    if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                        String line;
                        while((line = rd.readLine()) != null) {
                            res += line;
                        }

                        JSONObject jsonResults = new JSONObject(res);
                        // getJSONArray throws JSONException when purchases is missing or is not an
                        // array. In that case the whole request fails instead of returning empty
                        // lists.
                        JSONArray purchasesArray = jsonResults.getJSONArray("purchases");

                        List<SinglePurchase> singlePurchases = new ArrayList<SinglePurchase>();
                        ArrayList<SubscriptionPurchase> subscriptionPurchases = new ArrayList<SubscriptionPurchase>();
                        for (int i = 0; i < purchasesArray.length(); i++) {
                            JSONObject jsonObject = purchasesArray.getJSONObject(i);

                            // Entries whose type is any other value, for example "GIFT", are
                            // skipped without error.
                            String type = jsonObject.getString("type");
                            if (type != null && type.equals("SINGLE")) {
                                // Both purchase constructors can throw IllegalArgumentException
                                // for a malformed entry. That exception is caught below and fails
                                // the whole request, discarding entries already parsed.
                                singlePurchases.add(new SinglePurchase(jsonObject));
                            }
                            if (type != null && type.equals("SUBSCRIPTION")) {
                                subscriptionPurchases.add(new SubscriptionPurchase(jsonObject));
                            }
                        }

                        PurchasesContainer purchasesContainer = new PurchasesContainer();
                        purchasesContainer.singlePurchases = singlePurchases;
                        purchasesContainer.subscriptionPurchases = subscriptionPurchases;

                        return purchasesContainer;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    //TODO Handle this failure case
                }
                return null;
            }

            @Override
            protected void onPostExecute(PurchasesContainer purchasesContainer) {
                // A container is returned only after a full parse, so non-null means both lists
                // are set, though either may be empty.
                if (purchasesContainer != null) {
                    requestMagazineApiPurchasesServiceListener.purchases(purchasesContainer.singlePurchases, purchasesContainer.subscriptionPurchases);
                }
                else {
                    requestMagazineApiPurchasesServiceListener.requestPurchasesFailed();
                }

                // Posted with false after either callback has already run.
                bus.post(new UpdateOptionsMenuEvent(false));
            }

        }.execute();
    }

    /**
     * On each request, either purchases or requestPurchasesFailed is called, never both.
     */
    public interface RequestMagazineApiPurchasesServiceListener {
        void requestPurchasesFailed();

        void purchases(List<SinglePurchase> singlePurchases, List<SubscriptionPurchase> subscriptionPurchases);
    }

    /**
     * Carries both lists out of doInBackground, since an AsyncTask returns one value. A null
     * container means failure.
     */
    private static class PurchasesContainer {
        List<SinglePurchase> singlePurchases;
        List<SubscriptionPurchase> subscriptionPurchases;
    }
}
