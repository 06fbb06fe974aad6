/*
 * Asks the magazine API which publication issues a subscription purchase gives access to,
 * identifying it by SKU and purchase dates, and returns their UUIDs to a listener. The GET request
 * and JSON parsing run in an AsyncTask on the injected UserAccountServicesThreadPoolExecutor. The
 * listener is called on the main thread in every case: with a list on success, or with null after
 * a non-200 status, an I/O error or a JSON error.
 */
package com.melnovex.android.reader.useraccount.purchase;

import android.net.Uri;
import android.os.AsyncTask;

import com.melnovex.android.reader.util.executors.UserAccountServicesThreadPoolExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSubscriptionAccessService {
    public static final String TAG = RequestSubscriptionAccessService.class.getName();

    private final HttpClient httpClient;
    private final String magazineApiUrl;
    private UserAccountServicesThreadPoolExecutor userAccountServicesThreadPoolExecutor;

    public RequestSubscriptionAccessService(HttpClient httpClient, String magazineApiUrl, UserAccountServicesThreadPoolExecutor userAccountServicesThreadPoolExecutor) {
        this.httpClient = httpClient;
        this.magazineApiUrl = magazineApiUrl;
        this.userAccountServicesThreadPoolExecutor = userAccountServicesThreadPoolExecutor;
    }

    public void requestSubscriptionAccessAsync(final String subscriptionSku, final String purchaseDate, final String originalPurchaseDate, final RequestSubscriptionAccessListener requestSubscriptionAccessListener) {
        AsyncTask<Void, Void, List<UUID>> task = new AsyncTask<Void, Void, List<UUID>>() {

            @Override
            protected List<UUID> doInBackground(Void... params) {
                // Uri.Builder encodes each query value, so dates containing spaces, colons or plus
                // signs reach the server intact.
                Uri uri = Uri.parse(magazineApiUrl + "/api/receipt_access").buildUpon()
                        .appendQueryParameter("product_id", subscriptionSku)
                        .appendQueryParameter("purchase_date", purchaseDate.toString())
                        .appendQueryParameter("original_purchase_date", originalPurchaseDate.toString())
                        .build();
                HttpGet httpGet = new HttpGet(uri.toString());

                try {
                    String res = "";
                    HttpResponse response = httpClient.execute(httpGet);
                    // Any other status falls through to return null.
                    if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                        String line;
                        while((line = rd.readLine()) != null) {
                            res += line;
                        }

                        try {
                            JSONObject jsonResults = new JSONObject(res);
                            // Only the first element of data is read. An empty data array throws
                            // JSONException and yields null, and any further elements are ignored.
                            JSONArray holderArray = jsonResults.getJSONArray("data");
                            JSONObject holder = holderArray.getJSONObject(0);

                            JSONArray uuidArray = holder.getJSONArray("publication_issues");

                            List<UUID> uuids = new ArrayList<UUID>();
                            for (int i = 0; i < uuidArray.length(); i++) {
                                String uuidString = uuidArray.getString(i);
                                // UUID.fromString expects the hyphenated 8-4-4-4-12 hex form, for
                                // example 123e4567-e89b-12d3-a456-426614174000.
                                UUID uuid = UUID.fromString(uuidString);
                                uuids.add(uuid);
                            }
                            // An empty publication_issues array gives an empty list, which is
                            // distinct from the null returned on failure.
                            return uuids;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(List<UUID> uuids) {
                // Runs on the main thread. Callers must check uuids for null before using it.
                requestSubscriptionAccessListener.subscriptionAccessRequestComplete(uuids);
            }
        };
        // Runs on the injected pool rather than on the default AsyncTask executor.
        task.executeOnExecutor(userAccountServicesThreadPoolExecutor);
    }

    public interface RequestSubscriptionAccessListener {
        void subscriptionAccessRequestComplete(List<UUID> uuids);
    }
}
