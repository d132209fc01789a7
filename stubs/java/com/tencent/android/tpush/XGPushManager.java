package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the XG push service, which can't be had here: a registration is only logged.
 */
public class XGPushManager {
    public static void registerPush(Context context, String account) {
        Log.i("XGPush", "registerPush " + context.getPackageName() + " account " + account);
    }
}
