/*
 * Stores at most one UserSession as its JSON text in a private SharedPreferences file and rebuilds
 * it on read. Writing null clears the whole file, which is how logout removes the session. read
 * returns null when nothing is stored or when the stored text no longer parses into a UserSession.
 */
package com.melnovex.android.reader.useraccount.useraccount;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionSerializer {

    private static final String ISSUE_METADATA_PREFS_KEY = "USER_SESSION_PREFS_KEY";
    private static final String USER_SESSION_JSON_KEY = "USER_SESSION_JSON_KEY";
    private final SharedPreferences userSessionPreferences;
    private final SharedPreferences.Editor userSessionPreferencesEditor;

    public UserSessionSerializer(Context context) {
        this.userSessionPreferences = context.getSharedPreferences(ISSUE_METADATA_PREFS_KEY, Context.MODE_PRIVATE);
        this.userSessionPreferencesEditor = this.userSessionPreferences.edit();
    }

    void write(UserSession userSession) {
        if (userSession == null) {
            userSessionPreferencesEditor.clear();
        } else {
            userSessionPreferencesEditor.putString(USER_SESSION_JSON_KEY, userSession.toJsonString());
        }
        // commit writes synchronously, so a read straight after returns the new value.
        userSessionPreferencesEditor.commit();
    }

    UserSession read() {
        String userSessionJson = userSessionPreferences.getString(USER_SESSION_JSON_KEY, null);

        UserSession userSession = null;
        if (userSessionJson != null) {
            try {
                // A JSONException from malformed or incomplete JSON is swallowed, and the method
                // returns null as if no session were stored.
                userSession = new UserSession(new JSONObject(userSessionJson));
            } catch (JSONException e) {
            }
        }
        return userSession;
    }
}
