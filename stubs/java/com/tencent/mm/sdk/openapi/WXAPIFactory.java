package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.sns.api.IMEventQueue;

import java.util.UUID;

/**
 * Stands in for the WeChat app's SDK (a sign-in service). Installed and supported come from the
 * device's package manager (package com.tencent.mm, version code at least MIN_SUPPORTED_VERSION).
 * sendReq answers later on the main thread, as the app does after the switch back, handing its
 * reply to IMEventQueue: an OK SendAuth.Resp with the request's state and a fresh code, unless a
 * test's own call to answerNext asked for another reply.
 */
public class WXAPIFactory {
    public static final String PACKAGE = "com.tencent.mm";
    public static final int MIN_SUPPORTED_VERSION = 600;
    private static int nextErrCode = BaseResp.ErrCode.ERR_OK;
    private static boolean nextAuthReply = true;

    /**
     * Makes the next reply carry errCode, and be a plain BaseResp when authReply is false.
     */
    public static void answerNext(int errCode, boolean authReply) {
        nextErrCode = errCode;
        nextAuthReply = authReply;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return appId != null && appId.length() > 0;
            }

            public boolean isWXAppInstalled() {
                return installed() != null;
            }

            public boolean isWXAppSupportAPI() {
                PackageInfo info = installed();
                return info != null && info.versionCode >= MIN_SUPPORTED_VERSION;
            }

            public boolean sendReq(SendAuth.Req req) {
                if (installed() == null) {
                    return false;
                }
                final BaseResp resp = nextAuthReply ? new SendAuth.Resp() : new BaseResp();
                resp.errCode = nextErrCode;
                if (resp instanceof SendAuth.Resp) {
                    ((SendAuth.Resp) resp).state = req.state;
                    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        ((SendAuth.Resp) resp).token = UUID.randomUUID().toString().replace("-", "");
                    }
                }
                answerNext(BaseResp.ErrCode.ERR_OK, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        IMEventQueue.getInstance().sendMessage(resp);
                    }
                });
                return true;
            }

            private PackageInfo installed() {
                try {
                    return context.getPackageManager().getPackageInfo(PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }
        };
    }
}
