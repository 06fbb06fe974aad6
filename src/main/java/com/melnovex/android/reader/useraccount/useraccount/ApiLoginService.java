package com.melnovex.android.reader.useraccount.useraccount;

import android.os.AsyncTask;

import com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper;
import com.melnovex.android.reader.useraccount.events.SyncMagazineApiPurchasesEvent;
import com.squareup.otto.Bus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiLoginService {

    private final HttpClient httpClient;
    private String apiRootUrl;
    private MixpanelPeopleLocalStorageWrapper mixpanelPeople;
    private Bus bus;

    public ApiLoginService(HttpClient httpClient, String apiRootUrl, MixpanelPeopleLocalStorageWrapper mixpanelPeople, Bus bus) {
        this.httpClient = httpClient;
        this.apiRootUrl = apiRootUrl;
        this.mixpanelPeople = mixpanelPeople;
        this.bus = bus;
    }

    public void attemptLoginAsync(final String publisherUuid, final Credentials credentials, final UserLoginServiceListener loginServiceListener) {

        AsyncTask<Void, Void, UserSession> attemptLoginTaskAsyncTask = new AsyncTask<Void, Void, UserSession>() {

            @Override
            protected UserSession doInBackground(Void... voids) {
                String jsonBlock = "";

                HttpPost httpPost = new HttpPost(apiRootUrl + "/api/auth/login/");
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("EMAIL", credentials.getUsername()));
                    nameValuePairs.add(new BasicNameValuePair("PASSWORD", credentials.getPassword()));
                    nameValuePairs.add(new BasicNameValuePair("PUBLISHERUUID", publisherUuid));

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    if (response.getStatusLine().getStatusCode() == 200) {

                        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                        String line;

                        while ((line = rd.readLine()) != null) {
                            jsonBlock += line;
                        }

                        return new UserSession(new JSONObject(jsonBlock));
                    } else {
                        // Reading off the refusal frees the shared client's connection.
                        EntityUtils.consume(response.getEntity());
                        return null;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserSession userSession) {
                if (userSession != null) {
                    mixpanelPeople.set("username", credentials.getUsername(), true);
                    loginServiceListener.loginSuccessful(userSession);
                    bus.post(new SyncMagazineApiPurchasesEvent());
                } else {
                    loginServiceListener.loginFailed();
                }
            }
        };
        attemptLoginTaskAsyncTask.execute();
    }

    public interface UserLoginServiceListener {
        void loginSuccessful(UserSession userSession);

        void loginFailed();
    }
}
