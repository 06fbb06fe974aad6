/*
 * Coordinates account actions by combining the API services with two on-disk stores: the saved
 * session and the saved login credentials. Background login reuses an unexpired stored session and
 * otherwise logs in again with the stored credentials. Manual login makes the same request but
 * also saves the credentials it was given. Successful logins and account creation write the new
 * session through UserSessionSerializer, so getCurrentUserSession and logout see it later. Results
 * reach callers through listener callbacks or toasts, either directly or once the underlying
 * AsyncTask finishes.
 */
package com.melnovex.android.reader.useraccount.useraccount;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.melnovex.android.reader.R;

public class UserAccountService {
    private static final String TAG = UserAccountService.class.getName();
    private final UserLoginCredentialsSerializer userLoginCredentialsSerializer;
    private final UserSessionSerializer userSessionSerializer;
    private final ApiLoginService apiLoginService;
    private final Context context;
    private final ApiLogoutService apiLogoutService;
    private final ApiPasswordChangeService apiPasswordChangeService;
    private final ApiCreateUserAccountService apiCreateUserAccountService;

    public UserAccountService(UserLoginCredentialsSerializer userLoginCredentialsSerializer, UserSessionSerializer userSessionSerializer, ApiLoginService apiLoginService, ApiLogoutService apiLogoutService, ApiPasswordChangeService apiPasswordChangeService, ApiCreateUserAccountService apiCreateUserAccountService, Context context) {
        this.userLoginCredentialsSerializer = userLoginCredentialsSerializer;
        this.userSessionSerializer = userSessionSerializer;
        this.apiLoginService = apiLoginService;
        this.context = context;
        this.apiLogoutService = apiLogoutService;
        this.apiPasswordChangeService = apiPasswordChangeService;
        this.apiCreateUserAccountService = apiCreateUserAccountService;
    }

    /**
     * Reports only through toasts. On success both the session and the new credentials are stored,
     * so a later attemptBackgroundLogin can succeed without user input.
     */
    public void createAccount(final String newUsername, final String password, final String confirmPassword) {
        apiCreateUserAccountService.attemptCreateUserAccountAsync(newUsername, password, confirmPassword, new ApiCreateUserAccountService.CreateUserAccountServiceListener() {
            @Override
            public void createAccountSuccessful(UserSession userSession) {
                userSessionSerializer.write(userSession);
                userLoginCredentialsSerializer.writeCredentials(new Credentials(newUsername, password));
                Toast.makeText(context, "user account created", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void createAccountFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Calls back synchronously when the stored session is still valid or when no credentials are
     * stored; only the re-login path is asynchronous. It passes false because the credentials came
     * from disk and need no re-saving.
     */
    public void attemptBackgroundLogin(UserLoginServiceListener userLoginServiceListener) {
        UserSession userSession = userSessionSerializer.read();
        if (userSession != null && userSession.notExpired()) {
            userLoginServiceListener.loginCompleted(userSession);
        } else {
            Credentials credentials = userLoginCredentialsSerializer.readCredentials();
            if (credentials == null) {
                userLoginServiceListener.loginFailed();
            } else {
                Log.i(TAG, "Billing: Credentials stored on disk: Username: " + credentials.getUsername());
                attemptLogin(userLoginServiceListener, credentials, false);
            }
        }
    }

    public void attemptUserManualLogin(UserLoginServiceListener userLoginServiceListener, Credentials loginCredentials) {
        attemptLogin(userLoginServiceListener, loginCredentials, true);
    }

    /**
     * The publisher UUID comes from the string resource publisher_uuid. On success the credentials
     * are written before the session, and the session before the caller's listener runs, so the
     * listener already finds both stored.
     */
    private void attemptLogin(final UserLoginServiceListener userLoginServiceListener, final Credentials credentials, final boolean shouldSaveCredentials) {
        String publisherUuid = context.getResources().getString(R.string.publisher_uuid);
        apiLoginService.attemptLoginAsync(publisherUuid, credentials, new ApiLoginService.UserLoginServiceListener() {
            @Override
            public void loginSuccessful(UserSession userSession) {
                if (shouldSaveCredentials) {
                    userLoginCredentialsSerializer.writeCredentials(credentials);
                }
                userSessionSerializer.write(userSession);
                userLoginServiceListener.loginCompleted(userSession);
            }

            @Override
            public void loginFailed() {
                userLoginServiceListener.loginFailed();
            }
        });
    }

    /**
     * Stored credentials are cleared before the server request, so they are gone even if the
     * logout call then fails. The stored session is cleared only when the server returns 200. A
     * missing or expired session fails immediately without contacting the server.
     */
    public void logoutUserSession(ApiLogoutService.UserLogoutServiceListener listener) {
        UserSession userSession = userSessionSerializer.read();
        if (userSession != null && userSession.notExpired()) {
            userLoginCredentialsSerializer.clearCredentials();
            apiLogoutService.attemptLogoutAsync(userSession, listener);
        } else {
            listener.logoutFailed();
        }
    }

    /**
     * When no credentials are stored, nothing is sent and the listener is never called.
     */
    public void changePassword(String newPassword, String confirmNewPassword, ApiPasswordChangeService.UserPasswordChangeListener listener) {
        Credentials credentials = userLoginCredentialsSerializer.readCredentials();
        if (credentials != null) {
            apiPasswordChangeService.attemptPasswordChangeAsync(credentials, newPassword, confirmNewPassword, listener);
        }
    }

    /**
     * Returns null both when no session is stored and when the stored one has passed its expiry.
     */
    public UserSession getCurrentUserSession() {
        UserSession userSession = userSessionSerializer.read();
        if (userSession != null && userSession.notExpired()) {
            return userSession;
        } else {
            return null;
        }
    }

    public interface UserLoginServiceListener {
        void loginCompleted(UserSession userSession);

        void loginFailed();
    }
}
