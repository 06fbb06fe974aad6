package com.melnovex.android.reader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * This app's version name and code, read from its PackageInfo. Both are null if the lookup fails.
 */
public class SystemInformation {
    private static final String TAG = SystemInformation.class.getName();

    private PackageInfo packageInfo;

    public SystemInformation(Context context) {
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // this error should never be thrown since we're getting the context's own package name
            Log.e(TAG, "Package info not found", e);
        }
    }

    public String getAppVersionName() {
        return packageInfo == null ? null : packageInfo.versionName;
    }

    public Integer getAppVersionCode() {
        return packageInfo == null ? null : packageInfo.versionCode;
    }
}
