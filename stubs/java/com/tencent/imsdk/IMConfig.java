package com.tencent.imsdk;

import android.content.Context;

import com.tencent.imsdk.tool.etc.MetaDataUtil;

/**
 * Stands in for IMSDK: the game's configuration, read from the application's manifest meta-data
 * once a plug-in has been initialized with a context.
 */
public class IMConfig {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getGameId() {
        return Integer.parseInt(MetaDataUtil.readMetaDataFromApplication(context, "com.tencent.imsdk.GameId"));
    }

    public static String getWechatAppId() {
        return MetaDataUtil.readMetaDataFromApplication(context, "com.tencent.imsdk.WXAppId");
    }
}
