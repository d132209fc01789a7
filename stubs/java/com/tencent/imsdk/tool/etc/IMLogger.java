package com.tencent.imsdk.tool.etc;

import android.util.Log;

/**
 * Stands in for IMSDK's logger: writes to the Android log under the tag "IMSDK".
 */
public class IMLogger {
    private static final String TAG = "IMSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
