package com.tencent.feedback.eup;

import android.util.Log;

/**
 * Stand-in for the crash-report service, which can't be had here: a caught exception is logged
 * with its extra data and counted as reported.
 */
public class CrashReport {
    public static boolean handleCatchException(Thread thread, Throwable exception, String type, byte[] extra) {
        Log.e("CrashReport", type + " on " + thread.getName() + ": "
                + (extra == null ? "" : new String(extra)), exception);
        return true;
    }
}
