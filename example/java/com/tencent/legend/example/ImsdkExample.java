/*
 * Runs the WeChat login flow and GDN event reports against the activity it is given. It installs a
 * WeChat package record at the minimum supported version and starts a LoginServer. It then logs
 * in, quick-logs in and logs out with one printing callback. Next it routes event reports to GDN
 * and sends two events. The server is stopped in a finally block even when a step throws, and
 * waitFor runs the main Looper's posted work while the code waits on asynchronous steps.
 */
package com.tencent.legend.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.stat.api.IMStatPlatInterface;
import com.tencent.imsdk.statics.gdn.GDNStatHelper;
import com.tencent.imsdk.stub.LoginServer;
import com.tencent.imsdk.wechat.login.WeChatLogin;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * IMSDK's part of the start: WeChat login against the stand-in login server, then GDN reports.
 */
public class ImsdkExample {
    public static void run(Activity activity) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.PACKAGE;
        weChat.versionCode = WXAPIFactory.MIN_SUPPORTED_VERSION;
        // Without this package record the login fails: the tests get NEEDWECHATAPP when it is
        // missing and NEEDWECHATAAPI below MIN_SUPPORTED_VERSION.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        final LoginServer server;
        try {
            server = LoginServer.start();
        } catch (IOException e) {
            // run declares no checked exceptions, so a failed start is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        try {
            WeChatLogin login = new WeChatLogin();
            login.initialize(activity);
            // One-element arrays let the anonymous callback and the lambdas change these values:
            // answers counts callbacks and call labels the printed line.
            final int[] answers = {0};
            final String[] call = {"login"};
            IMCallback<IMLoginResult> print = new IMCallback<IMLoginResult>() {
                public void onSuccess(IMLoginResult result) {
                    answer("onSuccess " + result.toJSONString());
                }

                public void onCancel() {
                    answer("onCancel");
                }

                public void onError(IMException exception) {
                    answer("onError " + exception);
                }

                private void answer(String text) {
                    System.out.println("IMSDK WeChat " + call[0] + " callback: " + text);
                    answers[0]++;
                }
            };
            login.loginWithPermission(new ArrayList<String>(), print, true);
            // Waits at most ten seconds and goes on even if no callback came.
            waitFor(() -> answers[0] > 0);
            call[0] = "quickLogin";
            login.quickLogin(print);
            System.out.println("IMSDK WeChat isLogin: " + login.isLogin());
            login.logout();
            // Logout gives no callback here, so it counts as done once the server has recorded a
            // /logout request.
            waitFor(() -> server.lastRequest("/logout") != null);
            System.out.println("IMSDK WeChat logout, isLogin: " + login.isLogin());

            GDNStatHelper gdn = new GDNStatHelper();
            // The proxy answers {"GDN"} for setEventReportChannels and null for every other
            // method, so only event reports go to GDN.
            gdn.init(activity, (IMStatPlatInterface) Proxy.newProxyInstance(IMStatPlatInterface.class.getClassLoader(),
                    new Class<?>[] {IMStatPlatInterface.class},
                    (proxy, method, args) -> method.getName().equals("setEventReportChannels") ? new String[] {"GDN"} : null));
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Label", "first_pay");
            params.put("Value", "6.0");
            params.put("Repeatable", "false");
            // The same params map goes to both event names; each becomes one AdWords log line when
            // GDN is configured.
            gdn.reportEvent("conversiontracking", params, true);
            gdn.reportEvent("remarketing", params, true);
        } finally {
            server.stop();
        }
    }

    /**
     * Polls about every 10 ms and runs the main Looper's queued tasks between polls. It gives up
     * after ten seconds or on interrupt without any error, so callers cannot assume the condition
     * holds afterwards.
     */
    private static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
