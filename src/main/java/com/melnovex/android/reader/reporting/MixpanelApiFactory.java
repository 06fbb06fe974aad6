/*
 * Builds a Mixpanel client for the app's token taken from resources. It ties the People profile to
 * the client's distinct id and writes device, app and locale properties to that profile. It also
 * writes them to local storage. It then registers super properties that the Mixpanel library
 * attaches to later tracked events. Both property sets get the same platform value and any UTM
 * referral parameters from AppInfoService. The platform is "amazon" when the Amazon Device
 * Messaging class is present and "android" otherwise.
 */
package com.melnovex.android.reader.reporting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.util.DetectADMService;
import com.melnovex.android.reader.util.SystemInformation;
import com.melnovex.android.reader.util.appinfo.AppInfoService;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelApiFactory {
    private final static String TAG = MixpanelApiFactory.class.getName();
    private final Context context;
    private final DetectADMService detectADMService;
    private AppInfoService appInfoService;

    public MixpanelApiFactory(Context context, DetectADMService detectADMService, AppInfoService appInfoService) {
        this.context = context;
        this.detectADMService = detectADMService;
        this.appInfoService = appInfoService;
    }

    public MixpanelAPI createMixpanelApi() {
        String mixpanelToken = context.getResources().getString(R.string.mixpanel_token);
        // The instance comes from MixpanelAPI.getInstance, keyed by context and token, rather than
        // being constructed here.
        MixpanelAPI mixpanelApi = MixpanelAPI.getInstance(context, mixpanelToken);

        MixpanelAPI.People people = mixpanelApi.getPeople();
        MixpanelPeopleLocalStorageWrapper peopleLocalStorageWrapper = new MixpanelPeopleLocalStorageWrapper(people, context);

        // Identifying with the client's own distinct id links profile updates to the same user as
        // tracked events.
        people.identify(mixpanelApi.getDistinctId());

        String clientEnv = detectADMService.isAmazonDeviceMessagingClassAvailable() ? "amazon" : "android";

        try {
            JSONObject jsonObject = getDefaultEventProperties(this.context);
            // Overwrites the "Android" platform put by getDefaultEventProperties, so on an ADM
            // device the profile shows "amazon".
            jsonObject.put("platform", clientEnv);
            // Passing true also copies each property into local storage as a string.
            peopleLocalStorageWrapper.set(jsonObject, true);
        } catch (JSONException e) {
            // If building the properties fails, the profile is not updated, but super properties
            // are still registered below.
            Log.e(TAG, "JSONException getting default event properties", e);
        }

        // Registered after the profile update and independent of whether that update succeeded.
        mixpanelApi.registerSuperProperties(getSuperProperties(this.context, clientEnv));
        return mixpanelApi;
    }

    private JSONObject getSuperProperties(Context context, String clientEnv) {
        JSONObject superProperties = new JSONObject();
        String appName = context.getResources().getString(R.string.app_name);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWdith =  displayMetrics.widthPixels;
        int osVersion = Build.VERSION.SDK_INT;
        // Stays empty if the package lookup fails, so "App Release" is then sent as an empty
        // string.
        String appRelease = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appRelease = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // this error should never be thrown since we're getting the context's own package name
            e.printStackTrace();
        }

        try {
            superProperties.put("platform", clientEnv); // amazon or android
            superProperties.put("App Name", appName);
            superProperties.put("App Release", appRelease);
            superProperties.put("Os Version", osVersion);
            superProperties.put("Screen Height", screenHeight);
            superProperties.put("Screen Width", screenWdith);

            // Referral parameters are added last; the map must not be null.
            superProperties = addReferralParametersToJsonObj(
                superProperties,
                appInfoService.getReferralParamsMap()
            );
        } catch (JSONException e) {
            // A failing put skips the remaining puts, and the object is returned only partly
            // filled.
            e.printStackTrace();
        }

        return superProperties;
    }

    private JSONObject getDefaultEventProperties(Context context) throws JSONException {
        SystemInformation systemInformation = new SystemInformation(context);
        JSONObject ret = new JSONObject();

        ret.put("platform", "Android");
        // Null build fields are replaced with "UNKNOWN" so the key is always present.
        ret.put("Os Version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
        ret.put("Android Device Model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
        String applicationVersionName = systemInformation.getAppVersionName();
        // The release key is left out when the version name is null, while the version code is
        // always written.
        if (applicationVersionName != null) {
            ret.put("Android app release", applicationVersionName);
        }
        ret.put("Android app version", systemInformation.getAppVersionCode());
        // This is the language's display name in the default locale, e.g. "English", not a
        // language code.
        ret.put("locale", Locale.getDefault().getDisplayLanguage());

        return this.addReferralParametersToJsonObj(
            ret,
            appInfoService.getReferralParamsMap()
        );
    }

    /**
     * takes any keys from referralParamsMap that match a specific set of strings and puts them
     * into the passed in JSONObject, returning that JSONObject
     */
    private JSONObject addReferralParametersToJsonObj(JSONObject ret, Map<String, String> referralParamsMap) throws JSONException {
        // Only these five campaign keys are copied; any other entry in the map is ignored.
        String[] keys = new String[]{"utm_campaign", "utm_content", "utm_medium", "utm_source", "utm_term"};

        for(int key = 0; key < keys.length; key++) {
            String value = referralParamsMap.get(keys[key]);
            // Absent keys are skipped; e.g. a map holding only utm_source and ref adds just
            // utm_source.
            if (value != null) {
                Log.i(TAG,"Campaign putting value: " + value + " with key: " + keys[key]);
                ret.put(keys[key], value);
            }
        }
        return ret;
    }
}
