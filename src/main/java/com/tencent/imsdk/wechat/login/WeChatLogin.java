/*
 * Drives the WeChat login channel on top of IMLoginBase. initialize creates and registers the
 * WeChat API client, and most other methods depend on that client. The login and bind calls send a
 * SendAuth request and leave the callback (and, for binding, the source login result) in static
 * fields of WXLoginEventResponse, which handles the reply. Login results are cached in the
 * inherited loginResult field and persisted in SQLite under SQLITE_CHANNEL_KEY. quickLogin,
 * isLogin and getLoginResult read that store, and logout clears it.
 */
package com.tencent.imsdk.wechat.login;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.sns.base.IMLoginSqlLiteHelper;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class WeChatLogin extends IMLoginBase {
    public static final String CHANNEL = "WeChat";
    public static final int CHANNEL_ID = 4;
    /**
     * Stays null until initialize runs, so the install and API checks report false and bindChannel
     * cannot send anything before that.
     */
    private IWXAPI wxApi;
    public static final String SQLITE_CHANNEL_KEY = WeChatLogin.class.getName();

    public WeChatLogin() {
        wxApi = null;
    }

    /**
     * Only the first call creates the client and returns the result of registering the app ID. Any
     * later call keeps the existing client and returns false.
     */
    public boolean initialize(Context context) {
        super.initialize(context);
        IMLogger.d("WeChat initialize enter ...");
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, IMConfig.getWechatAppId(), false);
            return wxApi.registerApp(IMConfig.getWechatAppId());
        }
        return false;
    }

    public String getChannel() {
        return CHANNEL;
    }

    public int getChannelId() {
        return CHANNEL_ID;
    }

    /**
     * The cached result and the saved data are wiped first, so a failed attempt still leaves the
     * channel logged out.
     */
    public void loginWithPermission(List<String> permissions, IMCallback<IMLoginResult> callback, boolean guidLogin) {
        loginResult = null;
        IMLoginSqlLiteHelper.CleanSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);

        // An empty list defaults to the single scope snsapi_userinfo, which means the caller's
        // list must accept add.
        if (permissions.isEmpty()) {
            permissions.add("snsapi_userinfo");
        }

        // Both failure paths clear the static strict flag set by strictLogin before reporting the
        // error, so it does not outlive an attempt that never reaches WeChat.
        if (!isChannelInstalled()) {
            WXLoginEventResponse.strictLoginFlag = false;
            IMException e = new IMException(IMErrorDef.NEEDWECHATAPP);
            callback.onError(e);
            return;
        }

        if (!isChannelSupportApi()) {
            WXLoginEventResponse.strictLoginFlag = false;
            IMException e = new IMException(IMErrorDef.NEEDWECHATAAPI);
            callback.onError(e);
            return;
        }

        new WXLoginEventResponse(currentContext);

        if (wxApi != null && !permissions.isEmpty()) {
            // Joins the scopes with commas and no trailing separator; for example
            // ["snsapi_userinfo", "snsapi_friend"] becomes "snsapi_userinfo,snsapi_friend".
            StringBuffer scope = new StringBuffer();
            for (int i = 0; i < permissions.size(); i++) {
                scope.append(permissions.get(i));
                if (i + 1 < permissions.size()) {
                    scope.append(",");
                }
            }
            IMLogger.d("WeChat login start send request ....");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope.toString();
            // The state string separates a plain login from a bind request, which uses
            // "WeChatBind".
            req.state = "WeChatLogin";
            // The callback is stored before the request is sent, so it is in place when the reply
            // arrives.
            WXLoginEventResponse.callbackHolder = callback;
            wxApi.sendReq(req);
        }
    }

    public void strictLogin(List<String> permissions, IMCallback<IMLoginResult> callback, boolean guidLogin) {
        // The flag is static and is set before delegating. A failed check clears it here, and
        // WXLoginEventResponse clears it once it has handled the reply.
        WXLoginEventResponse.strictLoginFlag = true;
        loginWithPermission(permissions, callback, guidLogin);
    }

    /**
     * Expiry fields are compared in seconds. For example, with now = 1000, channelTokenExpire =
     * 1200 and a non-empty guid with guidTokenExpire = 900, the call fails with "login guid data
     * expired". An empty guid skips that check.
     */
    public void quickLogin(IMCallback<IMLoginResult> callback) {
        IMLoginResult loginResult = IMLoginSqlLiteHelper.GetSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);
        if (loginResult == null) {
            IMException e = new IMException(IMErrorDef.QUICKLOGINDATA, "saved login data is null");
            callback.onError(e);
            return;
        }

        if (loginResult.channelTokenExpire > System.currentTimeMillis() / 1000) {
            if (loginResult.guid.length() > 0
                    && loginResult.guidTokenExpire < System.currentTimeMillis() / 1000) {
                IMException e = new IMException(IMErrorDef.QUICKLOGINDATA, "login guid data expired");
                callback.onError(e);
            } else
                callback.onSuccess(loginResult);
        } else {
            IMException e = new IMException(IMErrorDef.QUICKLOGINDATA, "saved login data expired");
            callback.onError(e);
        }
    }

    /**
     * Only the guid token expiry decides the answer, and any exception while reading the store
     * counts as logged out.
     */
    public boolean isLogin() {
        try {
            IMLoginResult loginResult = IMLoginSqlLiteHelper.GetSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);
            return loginResult != null && (loginResult.guidTokenExpire > System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            IMLogger.e("WeChat check login error : " + e.getMessage());
            return false;
        }
    }

    /**
     * A failure while sending the logout request is only logged, and the local state and saved
     * data are cleared either way.
     */
    public void logout() {
        try {
            if (loginResult == null) {
                loginResult = getLoginResult();
            }
            sendIMSDKLogoutRequest(loginResult);
        } catch (Exception e) {
            IMLogger.d("logout process error : " + e.getMessage());
        }
        loginResult = null;
        IMLoginSqlLiteHelper.CleanSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);
        IMLogger.d(SQLITE_CHANNEL_KEY + "Logout Success");
    }

    /**
     * Loads from the store only when nothing is cached and isLogin passes, so an expired saved
     * result yields null.
     */
    public IMLoginResult getLoginResult() {
        if (loginResult == null && isLogin()) {
            loginResult = IMLoginSqlLiteHelper.GetSavedLoginData(currentContext, SQLITE_CHANNEL_KEY);
        }
        return loginResult;
    }

    @Override
    public void setLoginResult(IMLoginResult loginResult) {
        super.setLoginResult(loginResult);
        this.loginResult = loginResult;
        // Persisting here is what quickLogin, isLogin and getLoginResult later read back.
        IMLoginSqlLiteHelper.SaveLoginData(currentContext, loginResult, SQLITE_CHANNEL_KEY);
    }

    /**
     * Needs initialize to have run, because wxApi is used without a null check. The source login
     * result is left in a static holder for the response side to use.
     */
    public void bindChannel(IMLoginResult sourceLoginResult, IMCallback<IMLoginResult> callback) {
        IMLogger.d("WeChat login start send request ....");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "WeChatBind";
        wxApi.sendReq(req);
        new WXLoginEventResponse(currentContext);
        WXLoginEventResponse.callbackHolder = callback;
        WXLoginEventResponse.loginResultHolder = sourceLoginResult;
    }

    @Override
    public boolean isChannelInstalled() {
        return wxApi != null ? wxApi.isWXAppInstalled() : false;
    }

    @Override
    public boolean isChannelSupportApi() {
        return wxApi != null ? wxApi.isWXAppSupportAPI() : false;
    }
}
