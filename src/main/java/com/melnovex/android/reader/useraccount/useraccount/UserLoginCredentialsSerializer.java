/*
 * Keeps a single username and password pair in a private SharedPreferences file, using the one
 * editor created in the constructor for every write. Each write or clear is committed
 * synchronously. readCredentials returns a pair only when both values are present.
 */
package com.melnovex.android.reader.useraccount.useraccount;

import android.content.Context;
import android.content.SharedPreferences;

public class UserLoginCredentialsSerializer {

    private static final String TAG = UserLoginCredentialsSerializer.class.getName();
    private static final String USER_CREDENTIALS_PREFS_KEY = "USER_CREDENTIALS_PREFS_KEY";
    private static final String USERNAME_KEY = "USERNAME_KEY";
    private static final String PASSWORD_KEY = "PASSWORD_KEY";
    private final SharedPreferences userCredentialsPreferences;
    private final SharedPreferences.Editor userCredentialsPreferencesEditor;

    public UserLoginCredentialsSerializer(Context context) {
        this.userCredentialsPreferences = context.getSharedPreferences(USER_CREDENTIALS_PREFS_KEY, Context.MODE_PRIVATE);
        this.userCredentialsPreferencesEditor = this.userCredentialsPreferences.edit();
    }

    void writeCredentials(Credentials credentials) {
        userCredentialsPreferencesEditor.putString(USERNAME_KEY, credentials.getUsername());
        userCredentialsPreferencesEditor.putString(PASSWORD_KEY, credentials.getPassword());
        userCredentialsPreferencesEditor.commit();
    }

    Credentials readCredentials() {
        String username = userCredentialsPreferences.getString(USERNAME_KEY, null);
        String password = userCredentialsPreferences.getString(PASSWORD_KEY, null);

        // A file holding only one of the two keys reads as no credentials.
        return username != null && password != null ? new Credentials(username, password) : null;
    }

    void clearCredentials() {
        // clear() removes every key in this preferences file, not only the two written above.
        userCredentialsPreferencesEditor.clear();
        userCredentialsPreferencesEditor.commit();
    }
}
