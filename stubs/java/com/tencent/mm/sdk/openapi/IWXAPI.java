package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat app's SDK (a sign-in service): the handle an app talks to it through.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(SendAuth.Req req);
}
