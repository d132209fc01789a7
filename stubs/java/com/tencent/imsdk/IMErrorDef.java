package com.tencent.imsdk;

/**
 * Stands in for IMSDK: the result codes the plug-ins report. SUCCESS is also the login
 * server's "ret" for a good answer.
 */
public class IMErrorDef {
    public static final int SUCCESS = 0;
    public static final int SYSTEM = 1;
    public static final int NETWORK = 2;
    public static final int SERVER = 3;
    public static final int USER_DENIED = 4;
    public static final int NEEDUSERDATA = 5;
    public static final int NEEDWECHATAPP = 6;
    public static final int NEEDWECHATAAPI = 7;
    public static final int QUICKLOGINDATA = 8;
}
