/*
 * Holds a version string and orders versions by comparing their dot-separated parts as integers
 * from left to right.
 */
package com.melnovex.android.reader.util.appinfo;

public class VersionName implements Comparable<VersionName> {

    private String versionName;

    public VersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public int compareTo(VersionName versionNameToBeCompared) {
        int comparisonRetVal = 0;

        String[] versionNameParts = this.getVersionName().split("\\.");
        String[] versionNameToBeComparedParts = versionNameToBeCompared.getVersionName().split("\\.");

        // Splitting an empty string gives one empty part; treating it as 0 lets a first-run empty
        // version compare lower than any positive version.
        if(versionNameParts[0].trim().isEmpty())
            versionNameParts[0] = "0";

        if(versionNameToBeComparedParts[0].trim().isEmpty())
            versionNameToBeComparedParts[0] = "0";

        int largestArray = versionNameParts.length >= versionNameToBeComparedParts.length ?
                versionNameParts.length :
                versionNameToBeComparedParts.length;

        for(int i=0; i<largestArray;i++){
            // Missing trailing parts count as 0, so "1.2" equals "1.2.0"; a non-numeric part makes
            // parseInt throw NumberFormatException.
            int valueOfVersionNamePart = i >= versionNameParts.length ? 0 : Integer.parseInt(versionNameParts[i]);
            int valueOfVersionNameToBeComparedPart = i >= versionNameToBeComparedParts.length ? 0 : Integer.parseInt(versionNameToBeComparedParts[i]);

            // Example: "1.10" against "1.9": first parts 1 and 1 tie, then 10 > 9 returns 1, where
            // plain string order would put "1.10" first.
            if(valueOfVersionNamePart > valueOfVersionNameToBeComparedPart){
                comparisonRetVal = 1;
                break;
            }

            if(valueOfVersionNamePart < valueOfVersionNameToBeComparedPart){
                comparisonRetVal = -1;
                break;
            }
        }
        return comparisonRetVal;
    }
}
