package com.melnovex.android.reader.util.appinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a decoded install referrer such as "utm_source=google&utm_medium=cpc" into a map of its
 * parameters. An empty referrer gives an empty map, never null. A part without "=" is left out.
 */
public class ReferralParserService {

    public Map<String, String> createMapFromReferralString(String referral) {
        Map<String, String> referralParams = new HashMap<String, String>();

        for (String param : referral.split("&")) {
            String[] keyValue = param.split("=", 2);
            if (keyValue.length == 2) {
                referralParams.put(keyValue[0], keyValue[1]);
            }
        }
        return referralParams;
    }
}
