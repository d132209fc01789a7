package com.tencent.imsdk.tool.etc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stands in for IMSDK: reads the application's manifest meta-data as text. A number comes back
 * in its decimal form; a missing key or meta-data gives the empty string.
 */
public class MetaDataUtil {
    public static String readMetaDataFromApplication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            IMLogger.e("read meta-data " + key + " error : " + e.getMessage());
            return "";
        }
    }
}
