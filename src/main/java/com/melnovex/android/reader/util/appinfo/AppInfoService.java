/*
 * Wraps the preference storage to keep the referral string and track app version changes.
 * storeVersionName compares the incoming name with the stored one and, when they differ, notifies
 * the optional listener with old and new VersionName values, then moves the stored name into the
 * old slot and saves the new one. getReferralParamsMap reads the stored referral and hands it to a
 * new ReferralParserService to build a map.
 */
package com.melnovex.android.reader.util.appinfo;

import android.content.Context;

import java.util.Map;

import javax.inject.Inject;

public class AppInfoService {

    private static final String TAG = AppInfoService.class.getName();

    private AppInfoDataStorageService appInfoDataStorageService;

    /**
     * Null until setAppListener is called; version changes are then still stored, just without
     * notification.
     */
    private AppListener appListener;

    @Inject
    public AppInfoService(Context context){
        appInfoDataStorageService = new AppInfoDataStorageService(context);
    }

    public void setAppListener(AppListener appListener) {
        this.appListener = appListener;
    }

    public void storeReferralString(String referral){
        appInfoDataStorageService.storeAppInfoReferralStringKey(referral);
    }

    public String getReferralString(){
        return appInfoDataStorageService.getReferralString();
    }

    public Map<String, String> getReferralParamsMap(){
        ReferralParserService referralParserService = new ReferralParserService();

        String referral = appInfoDataStorageService.getReferralString();

        return referralParserService.createMapFromReferralString(referral);
    }

    public void storeVersionName(String versionName){
        String currentVersionName = appInfoDataStorageService.getAppVersionName();
        // Example: stored "1.2", incoming "1.3": the listener gets 1.2 and 1.3, the old name
        // becomes "1.2" and the current "1.3". Equal names change nothing.
        if(!currentVersionName.equals(versionName)){
            // On first run the stored name is empty, so the new name is saved before the listener
            // runs, the listener receives an empty old name, and the old slot is set to empty.
            if(currentVersionName.isEmpty())
                appInfoDataStorageService.storeAppVersionName(versionName);

            if(appListener != null)
                appListener.onAppUpdated(new VersionName(currentVersionName),
                                         new VersionName(versionName));

            appInfoDataStorageService.storeOldAppVersionName(currentVersionName);
            appInfoDataStorageService.storeAppVersionName(versionName);
        }
    }

    public static interface AppListener{
        void onAppUpdated(VersionName oldVersionName, VersionName newVersionName);
    }
}
