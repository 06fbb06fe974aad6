package com.melnovex.android.reader.useraccount.useraccount;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ApiLogoutService {

    private final HttpClient httpClient;
    private final String magazineApi;
    private final UserSessionSerializer userSessionSerializer;

    public ApiLogoutService(HttpClient httpClient, String magazineApi, UserSessionSerializer userSessionSerializer) {
        this.httpClient = httpClient;
        this.magazineApi = magazineApi;
        this.userSessionSerializer = userSessionSerializer;
    }

    public void attemptLogoutAsync(final UserSession userSession, final UserLogoutServiceListener userLogoutServiceListener) {
        if (userSession == null) {
            userLogoutServiceListener.logoutFailed();
        } else {
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    HttpPost httpPost = new HttpPost(magazineApi + "/api/auth/logout/");
                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("user_id", userSession.getUserId()));
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                        HttpResponse response = httpClient.execute(httpPost);
                        // The body is unused; reading it off frees the shared client's connection.
                        EntityUtils.consume(response.getEntity());

                        if (response.getStatusLine().getStatusCode() == 200) {
                            return true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean loggedOut) {
                    if (loggedOut) {
                        userSessionSerializer.write(null);
                        userLogoutServiceListener.logoutSuccessful();
                    } else {
                        userLogoutServiceListener.logoutFailed();
                    }
                }
            };

            task.execute();
        }
    }

    public interface UserLogoutServiceListener {
        void logoutSuccessful();

        void logoutFailed();
    }
}
