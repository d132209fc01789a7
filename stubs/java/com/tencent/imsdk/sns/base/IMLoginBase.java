package com.tencent.imsdk.sns.base;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.HashMap;

/**
 * Stands in for IMSDK: the base of a login channel plug-in. The login server's address comes
 * from the system property "imsdk.server" (default: this machine, http://127.0.0.1:18765).
 */
public abstract class IMLoginBase {
    public static final String SERVER = System.getProperty("imsdk.server", "http://127.0.0.1:18765");
    public static final String GUID_LOGIN_URL = SERVER + "/login";
    public static final String GUID_STRICT_LOGIN_URL = SERVER + "/strict_login";
    public static final String GUID_BIND_URL = SERVER + "/bind";
    public static final String GUID_LOGOUT_URL = SERVER + "/logout";

    protected Context currentContext;
    protected IMLoginResult loginResult;

    public boolean initialize(Context context) {
        currentContext = context;
        IMConfig.initialize(context);
        return true;
    }

    public void setLoginResult(IMLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    /**
     * Tells the login server that this login ends; its answer is only logged.
     */
    public void sendIMSDKLogoutRequest(IMLoginResult result) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("iGameId", String.valueOf(IMConfig.getGameId()));
        data.put("iChannel", String.valueOf(result.channelId));
        data.put("iOpenid", result.openId);
        data.put("sInnerToken", result.guidToken);
        new IMHttpClient().get(GUID_LOGOUT_URL, data, new IMCallback<String>() {
            public void onSuccess(String answer) {
                IMLogger.d("logout answer : " + answer);
            }

            public void onCancel() {
            }

            public void onError(IMException exception) {
                IMLogger.w("logout request error : " + exception);
            }
        });
    }

    public abstract boolean isChannelInstalled();

    public abstract boolean isChannelSupportApi();
}
