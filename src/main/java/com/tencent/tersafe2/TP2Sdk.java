/*
 * Static bridge to the native tersafe2 library, which is loaded when the class initializes; each
 * public method forwards its arguments to a native entry point and returns that int result
 * unchanged.
 */
package com.tencent.tersafe2;

public class TP2Sdk {
    public static final String TSS_SDK_VERSION = "1.1.7";

    // native methods

    public static native int init(int version);
    private static native int sendCmd(final String cmd);
    private static native int sendStr(final String str);
    public static native int onUserLogin(int platform, int flag, String openId, String
            accessToken);

    // 加载动态库
    static {
        System.loadLibrary("tersafe2");
    }

    /**
     * 设置SDK选项
     *
     * @param options 选项值
     */
    public static int setPopupOptions(int options) {
        // For options 3, the command sent is setoptions:3.
        return doSendCmd("setoptions:" + options);
    }

    public static int doSendStr(final String cmd) {
        return TP2Sdk.sendStr(cmd);
    }

    public static int doSendCmd(String cmd) {
        return TP2Sdk.sendCmd(cmd);
    }
}
