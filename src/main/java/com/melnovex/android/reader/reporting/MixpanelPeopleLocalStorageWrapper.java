/*
 * Sends Mixpanel People profile updates and can mirror each one into a private SharedPreferences
 * file. Each public method first calls the matching People method. When storeLocally is true, it
 * then writes the local copy with commit, which writes before returning. Set stores the value's
 * toString and append joins values with a comma. Increment keeps a running double, stored as long
 * bits.
 */
package com.melnovex.android.reader.reporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelPeopleLocalStorageWrapper {
    private final static String TAG = MixpanelPeopleLocalStorageWrapper.class.getName();
    private MixpanelAPI.People people;
    private SharedPreferences prefs;

    private final static String APPEND_SEPARATOR = ",";

    public MixpanelPeopleLocalStorageWrapper(MixpanelAPI.People people, Context context) {
        this.people = people;
        // MODE_PRIVATE limits the preferences file to this app.
        int LOCAL_STORE_MODE = Context.MODE_PRIVATE;
        this.prefs = context.getSharedPreferences(
            "PeopleAnalyticsLocalStorage",
            LOCAL_STORE_MODE
        );
    }

    // append 'value' to the value associated with 'key' for this User
    public void append(final String key, final Object value, final boolean storeLocally) {
        people.append(key, value);

        if (storeLocally) {
            appendLocal(key, value);
        }
    }

    // set the properties in 'json' for this User
    public void set(final JSONObject json, final boolean storeLocally) {
        people.set(json);

        if (storeLocally) {
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                try {
                    // A key whose value cannot be read is logged and skipped; the remaining keys
                    // are still stored.
                    setLocal(key, json.get(key));
                } catch (JSONException e) {
                    Log.e(TAG, "unable to retrieve value for key " + key, e);
                }
            }
        }
    }

    // set the property 'key' to 'value' for this User
    public void set(final String key, final Object value, final boolean storeLocally) {
        people.set(key, value);

        if (storeLocally) {
            setLocal(key, value);
        }
    }

    // increment the numeric property 'key' by 'by' for this user
    public void increment(final String key, double by, final boolean storeLocally) {
        people.increment(key, by);

        if (storeLocally) {
            incrementLocal(key, by);
        }
    }

    private void appendLocal(final String key, final Object value) {
        // A stored "a" with value "b" becomes "a,b"; with nothing stored, the result is ",b".
        String data = prefs.getString(key,"");
        prefs.edit().putString(key, data+APPEND_SEPARATOR+value.toString()).commit();
    }

    private void setLocal(final String key, final Object value) {
        // Replaces any earlier local value for the key, including one written by appendLocal.
        prefs.edit().putString(key, value.toString()).commit();
    }

    private void incrementLocal(final String key, double incrementValue) {
        // A missing key reads as long 0, whose bits are the double 0.0; two increments of 1.5 then
        // store 3.0.
        double value = Double.longBitsToDouble(prefs.getLong(key, 0));
        value += incrementValue;

        prefs.edit().putLong(key, Double.doubleToLongBits(value)).commit();
    }

}
