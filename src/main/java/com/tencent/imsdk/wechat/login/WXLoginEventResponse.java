/*
 * Handles the WeChat SDK's authorization reply, which arrives as a message on the shared event
 * queue and is routed through onHandleMessage into onResp. The constructor registers the instance,
 * and onResp removes it so that only one reply is handled. Denials, cancels and unknown codes go
 * straight to the static callbackHolder. A successful code is sent by HTTP GET either to bind
 * WeChat to the account in loginResultHolder or to log in, with strictLoginFlag choosing the
 * strict login URL. The server reply is parsed on the UI thread into an IMLoginResult. Callers
 * must set the static callbackHolder, and for binds loginResultHolder, before the reply arrives.
 */
package com.tencent.imsdk.wechat.login;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.api.IEventQueueHandler;
import com.tencent.imsdk.sns.api.IMEventQueue;
import com.tencent.imsdk.sns.base.IMHttpClient;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.sns.base.IMLoginSqlLiteHelper;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginEventResponse implements IEventQueueHandler {

	/**
	 * Static and shared by every instance, so each outcome of any pending WeChat login or bind is
	 * reported here.
	 */
	public static IMCallback<IMLoginResult> callbackHolder = null;
	/**
	 * Earlier login result: it supplies the channel, guid token and openid for a bind request and
	 * the channel fields copied into a bind reply.
	 */
	public static IMLoginResult loginResultHolder = null;
	/**
	 * One-shot switch to the strict login URL for the next plain login; onResp clears it after
	 * each reply.
	 */
	public static boolean strictLoginFlag = false;
	private Context mContext = null;

	/**
	 * mContext is later cast to Activity to reach its UI thread, so it must be an Activity.
	 */
	WXLoginEventResponse(Context context) {
		this.mContext = context;
		IMEventQueue.getInstance().addEventHandler(this);
	}

	public void onResp(BaseResp baseResp) {
		// Unregistering first keeps a second queued message from reaching this instance.
		IMEventQueue.getInstance().deleteEventHandler(this);
		IMLogger.d("baseResp.errCode =" + baseResp.errCode + "  ,  "
				+ baseResp.errStr);

		// A reply of any other type is reported as a SYSTEM error carrying its code and text.
		if (!(baseResp instanceof SendAuth.Resp)) {
			executeOnError(new IMException(IMErrorDef.SYSTEM, "errCode : "
					+ baseResp.errCode + ", errStr : " + baseResp.errStr));
		} else {
			SendAuth.Resp response = (SendAuth.Resp) baseResp;

			switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				executeOnError(new IMException(IMErrorDef.USER_DENIED));
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (callbackHolder != null)
					callbackHolder.onCancel();
				else
					IMLogger.e("callback is null, Wechat user cancel");
				break;
			case BaseResp.ErrCode.ERR_OK:
				// state tells a bind request ("WeChatBind") from a plain login
				String loginType = response.state;
				// The static flag is cleared before the HTTP reply arrives, so this copy decides
				// how a -258 return code is mapped.
				final boolean tempStrictLoginFlag = strictLoginFlag;
				IMHttpClient httpClient = new IMHttpClient();
				HashMap<String, String> data = new HashMap<String, String>();
				String urlRequestUrl = null;
				if ("WeChatBind".equalsIgnoreCase(loginType)) {

					if (loginResultHolder != null) {
						// 登陆后绑定操作
						urlRequestUrl = IMLoginBase.GUID_BIND_URL;

						data.put("iGameId", String.valueOf(IMConfig.getGameId()));
						data.put("iChannel",
								String.valueOf(loginResultHolder.channelId));
						data.put("iBindChannel",
								String.valueOf(WeChatLogin.CHANNEL_ID));
						data.put("BindCode", response.token);
						data.put("BindGrant_type", "authorization_code");
						// The existing guid token and openid let the server attach the new WeChat
						// code to that account.
						data.put("sInnerToken", loginResultHolder.guidToken);

						data.put("iOpenid", loginResultHolder.openId);
					} else {
						IMLogger.e("Bind Platform information is NULL : loginResultHolder == null");
					}
				} else {

					urlRequestUrl = IMLoginBase.GUID_LOGIN_URL;

					// 调用严格验证的登陆接口
					if (strictLoginFlag) {
						urlRequestUrl = IMLoginBase.GUID_STRICT_LOGIN_URL;
						strictLoginFlag = false;
					}

					// 直接登陆
					data.put("iGameId", String.valueOf(IMConfig.getGameId()));
					data.put("iChannel",
							String.valueOf(WeChatLogin.CHANNEL_ID));
					data.put("code", response.token);
					data.put("grant_type", "authorization_code");
				}

				// The HTTP callbacks post their work to the Activity's UI thread, so
				// callbackHolder is always called there.
				httpClient.get(urlRequestUrl, data, new IMCallback<String>() {
					@Override
					public void onSuccess(final String result) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								try {
									IMLoginResult imLoginResult = new IMLoginResult(
											new JSONObject(result));
									if (imLoginResult.retCode == IMErrorDef.SUCCESS) {
										// A bind whose returned channelId matches the earlier
										// login keeps that login's channel token, expiry and
										// permissions. Any other success is treated as a WeChat
										// login: its guid fields fill the channel fields, and the
										// result is saved to SQLite under the WeChat key.
										if ("WeChatBind"
												.equalsIgnoreCase(response.state)
												&& imLoginResult.channelId == loginResultHolder.channelId) {
											imLoginResult.channel = loginResultHolder.channel;
											imLoginResult.channelId = loginResultHolder.channelId;
											imLoginResult.channelToken = loginResultHolder.channelToken;
											imLoginResult.channelTokenExpire = loginResultHolder.channelTokenExpire;
											imLoginResult.channelPermissions = loginResultHolder.channelPermissions;
										} else {
											// 设置channel信息
											imLoginResult.channelUserId = imLoginResult.guid;
											imLoginResult.channelToken = imLoginResult.guidToken;
											imLoginResult.channelTokenExpire = imLoginResult.guidTokenExpire;
											imLoginResult.channelPermissions = new ArrayList<String>();
											imLoginResult.channel = WeChatLogin.CHANNEL;
											imLoginResult.channelId = WeChatLogin.CHANNEL_ID;

											// 因为登录成功，更新SQLite中Channel信息
											IMLoginSqlLiteHelper
													.SaveLoginData(
															mContext,
															imLoginResult,
															WeChatLogin.SQLITE_CHANNEL_KEY);
										}

										IMLogger.d("wechat login result = "
												+ imLoginResult.toJSONString());
										callbackHolder.onSuccess(imLoginResult);
									} else {
										// Only a strict login maps -258 to NEEDUSERDATA; the same
										// code on a normal login becomes a SERVER error.
										if (tempStrictLoginFlag
												&& imLoginResult.retCode == -258) {
											executeOnError(new IMException(
													IMErrorDef.NEEDUSERDATA,
													imLoginResult.retMsg));
										} else {
											executeOnError(new IMException(
													IMErrorDef.SERVER,
													imLoginResult.retMsg));
										}
									}
								} catch (JSONException e) {
									executeOnError(new IMException(
											IMErrorDef.SERVER,
											"parse server return data error"));
								} catch (Exception exception) {
									executeOnError(new IMException(
											IMErrorDef.NETWORK, exception
													.getMessage()));
								}
							}
						});
					}

					@Override
					public void onCancel() {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								callbackHolder.onCancel();
							}
						});
					}

					@Override
					public void onError(final IMException exception) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								callbackHolder.onError(exception);
							}
						});
					}
				});
				break;
			default:
				executeOnError(new IMException(IMErrorDef.SYSTEM, "errCode : "
						+ baseResp.errCode + ", errStr : " + baseResp.errStr));
				break;
			}

			IMLogger.d("login onResp end ...");
		}
		// A strict login holds for its own reply only.
		strictLoginFlag = false;
	}

	/**
	 * With no callback set, the error is dropped without logging.
	 */
	private void executeOnError(IMException exception) {
		if (exception != null && callbackHolder != null) {
			callbackHolder.onError(exception);
		}
	}

	@Override
	public void onHandleMessage(Object msg) {
		// Messages that are not BaseResp are ignored, and the handler stays registered.
		if (msg instanceof BaseResp) {
			onResp((BaseResp) msg);
			IMEventQueue.getInstance().deleteEventHandler(this);
		}
	}
}
