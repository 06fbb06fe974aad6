/*
 * Changes a user's password by posting the current email and password, with the new password and
 * its confirmation, to the change path on a background AsyncTask. A 200 response is drained and
 * turned into a PasswordChangeResult carrying new Credentials built from the old username and
 * newPassword. Any other status has its body parsed for the server's "message". On the main
 * thread, onPostExecute stores the new credentials through UserLoginCredentialsSerializer before
 * calling passwordChangeSuccessful, so a later background login uses the new password. Every other
 * outcome goes to loginChangeFailed.
 */
package com.melnovex.android.reader.useraccount.useraccount;

import android.os.AsyncTask;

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

public class ApiPasswordChangeService {

    private static final String TAG = ApiPasswordChangeService.class.getName();
    private final HttpClient httpClient;
    private String apiRootUrl;
    private UserLoginCredentialsSerializer userLoginCredentialsSerializer;

    public ApiPasswordChangeService(HttpClient httpClient, String apiRootUrl, UserLoginCredentialsSerializer userLoginCredentialsSerializer) {
        this.httpClient = httpClient;
        this.apiRootUrl = apiRootUrl;
        this.userLoginCredentialsSerializer = userLoginCredentialsSerializer;
    }

    /**
     * credentials must be the current login, because its password is sent as PASSWORD for the
     * server to check. confirmPassword is sent as given, and this method never compares it with
     * newPassword.
     */
    public void attemptPasswordChangeAsync(final Credentials credentials, final String newPassword, final String confirmPassword, final UserPasswordChangeListener userPasswordChangeListener) {

        AsyncTask<Void, Void, PasswordChangeResult> attemptLoginTaskAsyncTask = new AsyncTask<Void, Void, PasswordChangeResult>() {

            @Override
            protected PasswordChangeResult doInBackground(Void... voids) {
                HttpPost httpPost = new HttpPost(apiRootUrl + "/api/auth/change/");
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("EMAIL", credentials.getUsername()));
                    nameValuePairs.add(new BasicNameValuePair("PASSWORD", credentials.getPassword()));
                    nameValuePairs.add(new BasicNameValuePair("NEWPASSWORD", newPassword));
                    nameValuePairs.add(new BasicNameValuePair("CONFIRMPASSWORD", confirmPassword));

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    if (response.getStatusLine().getStatusCode() == 200) {
                        EntityUtils.consume(response.getEntity());
                        // The new credentials are built locally from newPassword rather than from
                        // the response, whose body is discarded.
                        return new PasswordChangeResult(new Credentials(credentials.getUsername(), newPassword));
                    } else {
                        String responseString = "";
                        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                        String line;

                        while ((line = rd.readLine()) != null) {
                            responseString += line;
                        }

                        // A non-JSON body, or one without "message", throws JSONException, which
                        // is caught below and gives a null result.
                        JSONObject jsonObject = new JSONObject(responseString);
                        String error = jsonObject.getString("message");
                        return new PasswordChangeResult(error);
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
            protected void onPostExecute(PasswordChangeResult passwordChangeResult) {
                // Both checks are needed: a null result means an exception was caught, and a
                // result without credentials holds the server's error.
                if (passwordChangeResult != null && passwordChangeResult.credentials != null) {
                    userLoginCredentialsSerializer.writeCredentials(passwordChangeResult.credentials);
                    userPasswordChangeListener.passwordChangeSuccessful(passwordChangeResult.credentials);
                } else {
                    // errorMessage is null when the request failed with an exception, so listeners
                    // must handle a null message.
                    userPasswordChangeListener.loginChangeFailed(passwordChangeResult != null ? passwordChangeResult.error : null);
                }
            }
        };
        attemptLoginTaskAsyncTask.execute();
    }

    public interface UserPasswordChangeListener {
        void passwordChangeSuccessful(Credentials newCredentials);

        void loginChangeFailed(String errorMessage);
    }

    /**
     * Each constructor sets one field and leaves the other null, so the two fields tell success
     * from failure.
     */
    private static class PasswordChangeResult {

        Credentials credentials;
        String error;

        private PasswordChangeResult(Credentials credentials) {
            this.credentials = credentials;
        }

        private PasswordChangeResult(String error) {
            this.error = error;
        }
    }
}
