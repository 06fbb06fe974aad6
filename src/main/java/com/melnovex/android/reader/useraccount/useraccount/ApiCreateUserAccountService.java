/*
 * Sends a signup request for a new account on a background AsyncTask and reports the outcome to a
 * listener on the main thread. doInBackground posts the email, password and confirmation as a form
 * to the signup path under apiRootUrl and reads the whole response body. It wraps that body in a
 * UserAccountCreationResult: a UserSession when the status is 200, otherwise the server's
 * "message" text. onPostExecute picks the listener callback from whichever field is set. A null
 * result, which comes from any caught I/O or JSON exception, becomes a fixed failure message.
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
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCreateUserAccountService {

    private final HttpClient httpClient;
    private String apiRootUrl;

    public ApiCreateUserAccountService(HttpClient httpClient, String apiRootUrl) {
        this.httpClient = httpClient;
        this.apiRootUrl = apiRootUrl;
    }

    /**
     * Returns at once, and the listener is called later on the main thread after the request
     * finishes. Each call starts a new task, so two calls send two independent requests.
     */
    public void attemptCreateUserAccountAsync(final String username, final String password, final String confirmPassword, final CreateUserAccountServiceListener createUserAccountServiceListener) {

        AsyncTask<Void, Void, UserAccountCreationResult> attemptLoginTaskAsyncTask = new AsyncTask<Void, Void, UserAccountCreationResult>() {

            @Override
            protected UserAccountCreationResult doInBackground(Void... voids) {
                String jsonBlock = "";

                HttpPost httpPost = new HttpPost(apiRootUrl + "/api/auth/signup/");
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("EMAIL", username));
                    nameValuePairs.add(new BasicNameValuePair("PASSWORD", password));
                    nameValuePairs.add(new BasicNameValuePair("CONFIRMPASSWORD", confirmPassword));

                    // UrlEncodedFormEntity encodes the pairs as application/x-www-form-urlencoded.
                    // Its constructor is what can throw the UnsupportedEncodingException caught
                    // below.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    // The body is read before the status is checked because both the success
                    // branch and the error branch parse it as JSON.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line;

                    while ((line = rd.readLine()) != null) {
                        jsonBlock += line;
                    }

                    // Only exactly 200 counts as success. Any other code, including other 2xx
                    // codes, is parsed as an error object whose "message" becomes the failure
                    // text. A body without that key throws JSONException, and the result is null.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        UserAccountCreationResult userAccountCreationResult = new UserAccountCreationResult();
                        userAccountCreationResult.userSession = new UserSession(new JSONObject(jsonBlock));
                        return userAccountCreationResult;
                    } else {
                        JSONObject jsonObject = new JSONObject(jsonBlock);
                        UserAccountCreationResult userAccountCreationResult = new UserAccountCreationResult();
                        userAccountCreationResult.error = jsonObject.getString("message");
                        return userAccountCreationResult;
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
                // Reached only after one of the caught exceptions, and onPostExecute treats this
                // null as a failed request.
                return null;
            }

            @Override
            protected void onPostExecute(UserAccountCreationResult userAccountCreationResult) {
                // a null result means the request itself failed
                if (userAccountCreationResult == null) {
                    createUserAccountServiceListener.createAccountFailed("Account creation request failed");
                    return;
                }
                if (userAccountCreationResult.userSession != null) {
                    createUserAccountServiceListener.createAccountSuccessful(userAccountCreationResult.userSession);
                } else if (userAccountCreationResult.error != null) {
                    createUserAccountServiceListener.createAccountFailed(userAccountCreationResult.error);
                }
            }
        };
        // AsyncTask.execute must be called on the main thread, and a task instance can run only
        // once, which is why each call builds a new one.
        attemptLoginTaskAsyncTask.execute();
    }

    /**
     * Holds one outcome: a session on success or the server's error text otherwise, with the other
     * field left null.
     */
    private static class UserAccountCreationResult {
        UserSession userSession;
        String error;
    }

    public interface CreateUserAccountServiceListener {
        void createAccountSuccessful(UserSession userSession);

        void createAccountFailed(String error);
    }
}
