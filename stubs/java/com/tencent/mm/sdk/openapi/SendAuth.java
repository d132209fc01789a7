package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat app's SDK (a sign-in service): an auth request and its reply, whose
 * token is the one-time code a login server takes.
 */
public class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String token;
        public String state;
    }
}
