/*
 * Static helpers keep a Token Vending Machine device registration (uid and key) and temporary
 * session credentials in one SharedPreferences. Each value lives under its own fixed key. Writers
 * group their values in one editor and commit them together. Readers return null for keys never
 * written. Expiry is stored as milliseconds since the epoch and compared with the current clock.
 */
package com.melnovex.android.reader.amazon.sns.tvmclient;

import android.content.SharedPreferences;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;

/**
 * Keeps the device's Token Vending Machine registration (uid and key) and the temporary AWS
 * credentials with their expiry in the given SharedPreferences.
 */
public class AmazonSharedPreferencesWrapper {

    /**
     * These names are the stored keys, so renaming one leaves any value saved under the old name
     * unreadable.
     */
    private static final String AWS_DEVICE_UID = "AWS_DEVICE_UID";
    private static final String AWS_DEVICE_KEY = "AWS_DEVICE_KEY";
    private static final String AWS_ACCESS_KEY = "AWS_ACCESS_KEY";
    private static final String AWS_SECRET_KEY = "AWS_SECRET_KEY";
    private static final String AWS_SECURITY_TOKEN = "AWS_SECURITY_TOKEN";
    private static final String AWS_EXPIRATION_DATE = "AWS_EXPIRATION_DATE";

    /**
     * True when no credentials are stored or their expiry time has passed.
     */
    public static boolean areCredentialsExpired(final SharedPreferences sharedPreferences) {
        // A missing expiry reads as 0, so this is true until credentials are stored; equality also
        // counts as expired, e.g. stored 5000 with the clock at 5000 gives true.
        return System.currentTimeMillis() >= sharedPreferences.getLong(AWS_EXPIRATION_DATE, 0);
    }

    public static AWSCredentials getCredentialsFromSharedPreferences(final SharedPreferences sharedPreferences) {
        // Each of the three parts is null if it was never stored.
        return new BasicSessionCredentials(
            sharedPreferences.getString(AWS_ACCESS_KEY, null),
            sharedPreferences.getString(AWS_SECRET_KEY, null),
            sharedPreferences.getString(AWS_SECURITY_TOKEN, null));
    }

    public static void storeCredentialsInSharedPreferences(final SharedPreferences sharedPreferences,
                                                           final String accessKey,
                                                           final String secretKey,
                                                           final String securityToken,
                                                           final long expirationDate) {
        // One editor, so all four values are committed together; commit writes synchronously and
        // blocks the calling thread.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AWS_ACCESS_KEY, accessKey);
        editor.putString(AWS_SECRET_KEY, secretKey);
        editor.putString(AWS_SECURITY_TOKEN, securityToken);
        editor.putLong(AWS_EXPIRATION_DATE, expirationDate);
        editor.commit();
    }

    public static void registerDeviceId(final SharedPreferences sharedPreferences, final String uid, final String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AWS_DEVICE_UID, uid);
        editor.putString(AWS_DEVICE_KEY, key);
        editor.commit();
    }

    /**
     * Null until the device has registered with the Token Vending Machine.
     */
    public static String getUidForDevice(final SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(AWS_DEVICE_UID, null);
    }

    public static String getKeyForDevice(final SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(AWS_DEVICE_KEY, null);
    }

    /**
     * Removes the credentials and the device registration, so the next validation registers
     * again.
     */
    public static void wipe(final SharedPreferences sharedPreferences) {
        // clear removes every entry in this SharedPreferences, not only the keys this class
        // writes.
        sharedPreferences.edit().clear().commit();
    }
}
