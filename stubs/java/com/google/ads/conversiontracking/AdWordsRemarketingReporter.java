package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the ad service's remarketing reporter, which can't be had here: each report is
 * printed and logged under the tag "AdWords", its custom data sorted by key.
 */
public class AdWordsRemarketingReporter {
    public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {
        String line = "remarketing " + conversionId + " " + new TreeMap<String, Object>(customParameters);
        System.out.println("AdWords <- " + line);
        Log.i("AdWords", line);
    }
}
