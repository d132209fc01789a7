/*
 * Robolectric tests of WeChatLogin against one LoginServer that is started before the class and
 * stopped after it. Each test gets a fresh activity and WeChatLogin, and installs a WeChat package
 * only where it needs one. WXAPIFactory.answerNext and server.answerNext script the replies to the
 * next login. Result collects the asynchronous outcome, and its await runs the main Looper until a
 * success, an error or a cancel arrives, or ten seconds pass.
 */
package com.tencent.imsdk.wechat.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.stub.LoginServer;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    /**
     * Static because one server serves every test in the class.
     */
    private static LoginServer server;
    private Activity activity;
    private WeChatLogin login;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LoginServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        login = new WeChatLogin();
        login.initialize(activity);
    }

    @Test
    public void loginAsksForUserInfoAndSavesTheServersWeChatResult() {
        installWeChat(1000);
        List<String> permissions = new ArrayList<String>();
        Result result = new Result();
        login.loginWithPermission(permissions, result, true);
        IMLoginResult r = result.await().success;
        // Login added snsapi_userinfo to the empty list it was given.
        assertEquals(Arrays.asList("snsapi_userinfo"), permissions);
        Map<String, String> request = server.lastRequest("/login");
        assertEquals("1001", request.get("iGameId"));
        assertEquals("4", request.get("iChannel"));
        assertEquals("WeChat", r.channel);
        assertEquals(4, r.channelId);
        assertEquals(r.guid, r.channelUserId);
        Result quick = new Result();
        // quick.success is read without await, so quickLogin must have called back before it
        // returned.
        login.quickLogin(quick);
        assertEquals(r.guidToken, quick.success.guidToken);
        assertTrue(login.isLogin());
        assertEquals(r.openId, login.getLoginResult().openId);
    }

    @Test
    public void strictLoginUsesTheStrictUrlAndReportsMissingUserData() throws Exception {
        installWeChat(1000);
        // The server's next answer is scripted; a strict login must map it to NEEDUSERDATA.
        server.answerNext(-258, "user data needed");
        Result result = new Result();
        login.strictLogin(new ArrayList<String>(), result, true);
        assertEquals(IMErrorDef.NEEDUSERDATA, result.await().error.code);
        assertEquals("4", server.lastRequest("/strict_login").get("iChannel"));
    }

    @Test
    public void refusedOrFailedRepliesReachTheCallback() throws Exception {
        installWeChat(1000);
        // Each line scripts the next reply. A user cancel gives onCancel, a denied auth gives
        // USER_DENIED, ERR_OK with false gives SYSTEM, and an unknown code -1 gives SYSTEM. A
        // server answer of 1 gives SERVER.
        WXAPIFactory.answerNext(BaseResp.ErrCode.ERR_USER_CANCEL, true);
        assertTrue(login().cancelled);
        WXAPIFactory.answerNext(BaseResp.ErrCode.ERR_AUTH_DENIED, true);
        assertEquals(IMErrorDef.USER_DENIED, login().error.code);
        WXAPIFactory.answerNext(BaseResp.ErrCode.ERR_OK, false);
        assertEquals(IMErrorDef.SYSTEM, login().error.code);
        server.answerNext(1, "busy");
        assertEquals(IMErrorDef.SERVER, login().error.code);
        WXAPIFactory.answerNext(-1, true);
        assertEquals(IMErrorDef.SYSTEM, login().error.code);
    }

    @Test
    public void aStrictLoginThatFailsOrIsCancelledLeavesTheNextLoginOrdinary() throws Exception {
        // After a strict login fails or is cancelled, the same scripted answer to an ordinary
        // login gives SERVER, not NEEDUSERDATA, so nothing strict carries over.
        assertEquals(IMErrorDef.NEEDWECHATAPP, strictLogin().error.code);
        installWeChat(1000);
        server.answerNext(-258, "user data needed");
        assertEquals(IMErrorDef.SERVER, login().error.code);
        WXAPIFactory.answerNext(BaseResp.ErrCode.ERR_USER_CANCEL, true);
        assertTrue(strictLogin().cancelled);
        server.answerNext(-258, "user data needed");
        assertEquals(IMErrorDef.SERVER, login().error.code);
    }

    @Test
    public void missingOrOldWeChatFails() {
        // With no package installed the error is NEEDWECHATAPP; one version below the minimum
        // gives NEEDWECHATAAPI.
        assertEquals(IMErrorDef.NEEDWECHATAPP, login().error.code);
        installWeChat(WXAPIFactory.MIN_SUPPORTED_VERSION - 1);
        assertEquals(IMErrorDef.NEEDWECHATAAPI, login().error.code);
    }

    @Test
    public void quickLoginNeedsSavedUnexpiredTokens() throws Exception {
        // Seconds since the epoch, the unit that saved builds the expiry fields from.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("saved login data is null", quickLoginError());
        // An expired channel token gives "saved login data expired", while an expired guid token
        // with a valid channel token gives "login guid data expired".
        login.setLoginResult(saved(now - 1, now + 60));
        assertEquals("saved login data expired", quickLoginError());
        login.setLoginResult(saved(now + 60, now - 1));
        assertEquals("login guid data expired", quickLoginError());
    }

    @Test
    public void logoutTellsTheServerAndClearsTheSavedLogin() {
        installWeChat(1000);
        IMLoginResult r = login().success;
        login.logout();
        // Logout gives no callback, so the test waits for the server to record the request.
        waitFor(() -> server.lastRequest("/logout") != null);
        // Logout sends the guidToken as sInnerToken.
        assertEquals(r.guidToken, server.lastRequest("/logout").get("sInnerToken"));
        assertFalse(login.isLogin());
        assertNull(login.getLoginResult());
    }

    @Test
    public void bindSendsTheCurrentLoginAndKeepsItsChannel() {
        installWeChat(1000);
        IMLoginResult current = login().success;
        // The current result is changed to a Guest login. Binding must send its token, openId and
        // channel, and return a result that keeps Guest's channel and token with the same guid.
        current.channel = "Guest";
        current.channelId = 2;
        current.channelToken = "guest-token";
        Result result = new Result();
        login.bindChannel(current, result);
        IMLoginResult bound = result.await().success;
        Map<String, String> request = server.lastRequest("/bind");
        assertEquals(current.guidToken, request.get("sInnerToken"));
        assertEquals(current.openId, request.get("iOpenid"));
        assertEquals("2", request.get("iChannel"));
        assertEquals("Guest", bound.channel);
        assertEquals("guest-token", bound.channelToken);
        assertEquals(current.guid, bound.guid);
    }

    private void installWeChat(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = WXAPIFactory.PACKAGE;
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private Result login() {
        Result result = new Result();
        // A fresh empty list each time, since login adds to the list it is given.
        login.loginWithPermission(new ArrayList<String>(), result, true);
        return result.await();
    }

    private Result strictLogin() {
        Result result = new Result();
        login.strictLogin(new ArrayList<String>(), result, true);
        return result.await();
    }

    private String quickLoginError() {
        Result result = new Result();
        login.quickLogin(result);
        // Checked without waiting: quickLogin reports a missing or expired saved login before it
        // returns.
        assertEquals(IMErrorDef.QUICKLOGINDATA, result.error.code);
        return result.error.getMessage();
    }

    /**
     * Builds a saved result from JSON with ret 0, guid "g1" and the two expiry times in seconds.
     */
    private static IMLoginResult saved(long channelExpire, long guidExpire) throws Exception {
        return new IMLoginResult(new JSONObject().put("ret", 0).put("guid", "g1")
                .put("guid_token_expire", guidExpire).put("channel_token_expire", channelExpire));
    }

    /**
     * An interrupt fails the test; a timeout returns quietly, so a missing callback shows up when
     * later assertions meet null fields.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class Result implements IMCallback<IMLoginResult> {
        IMLoginResult success;
        IMException error;
        boolean cancelled;

        /**
         * Returns this so calls can chain, as in result.await().success; after a timeout all three
         * outcomes may still be unset.
         */
        Result await() {
            waitFor(() -> success != null || error != null || cancelled);
            return this;
        }

        public void onSuccess(IMLoginResult result) {
            success = result;
        }

        public void onCancel() {
            cancelled = true;
        }

        public void onError(IMException exception) {
            error = exception;
        }
    }
}
