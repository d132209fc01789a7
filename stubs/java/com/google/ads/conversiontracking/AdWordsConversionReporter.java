package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for the ad service's conversion reporter, which can't be had here: each report is
 * printed and logged under the tag "AdWords".
 */
public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
            boolean repeatable) {
        String line = "conversion " + conversionId + " label=" + label + " value=" + value + " repeatable=" + repeatable;
        System.out.println("AdWords <- " + line);
        Log.i("AdWords", line);
    }
}
