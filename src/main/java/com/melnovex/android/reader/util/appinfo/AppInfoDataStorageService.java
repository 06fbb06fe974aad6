/*
 * Persists the current app version name, the previous version name and a referral string in a
 * private SharedPreferences file, one key each. Every store method writes through the single
 * editor created in the constructor and commits at once, and every getter reads the same
 * preferences, returning an empty string for a key never written.
 */
package com.melnovex.android.reader.util.appinfo;

import android.content.Context;
import android.content.SharedPreferences;

class AppInfoDataStorageService {

    private static final String APP_INFO_VERSION_NAME_KEY = "APP_INFO_VERSION_NAME_KEY";
    private static final String APP_INFO_OLD_VERSION_NAME_KEY = "APP_INFO_OLD_VERSION_NAME_KEY";
    private static final String APP_INFO_REFERRAL_STRING_KEY = "APP_INFO_REFERRAL_STRING_KEY";
    private static final String APP_INFO_DATA_PREFS_KEY = "APP_INFO_DATA_PREFS_KEY";

    private final SharedPreferences appInfoSharedPrefs;
    private final SharedPreferences.Editor appInfoSharedPrefsEditor;


    public AppInfoDataStorageService(Context context) {
        appInfoSharedPrefs = context.getSharedPreferences(APP_INFO_DATA_PREFS_KEY, context.MODE_PRIVATE);
        appInfoSharedPrefsEditor = appInfoSharedPrefs.edit();
    }

    public void storeAppVersionName(String versionName) {
        appInfoSharedPrefsEditor.putString(APP_INFO_VERSION_NAME_KEY, versionName);
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // ignored.
        appInfoSharedPrefsEditor.commit();
    }

    public void storeOldAppVersionName(String oldVersionName) {
        appInfoSharedPrefsEditor.putString(APP_INFO_OLD_VERSION_NAME_KEY, oldVersionName);
        appInfoSharedPrefsEditor.commit();
    }

    public void storeAppInfoReferralStringKey(String referral) {
        appInfoSharedPrefsEditor.putString(APP_INFO_REFERRAL_STRING_KEY, referral);
        appInfoSharedPrefsEditor.commit();
    }

    public String getAppVersionName() {
        // The empty default lets callers use equals and isEmpty without null checks.
        return appInfoSharedPrefs.getString(APP_INFO_VERSION_NAME_KEY, "");
    }

    public String getOldAppVersionName() {
        return appInfoSharedPrefs.getString(APP_INFO_OLD_VERSION_NAME_KEY, "");
    }

    public String getReferralString() {
        return appInfoSharedPrefs.getString(APP_INFO_REFERRAL_STRING_KEY, "");
    }

}
