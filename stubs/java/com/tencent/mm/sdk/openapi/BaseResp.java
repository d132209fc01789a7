package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat app's SDK (a sign-in service): a reply from the app.
 */
public class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = 1;
        int ERR_AUTH_DENIED = 2;
    }
}
