package com.qq.wx.voice.recognizer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.qq.wx.net.HttpClient;
import com.qq.wx.net.UrlInfo;
import com.qq.wx.voice.util.DataStoreManager;
import com.qq.wx.voice.util.Hex;

/**
 * What one recognizer shares with its sender and HTTP client: settings, the recording, the
 * device, the session with the server and the way back to the listener.
 */
final class RecognizerContext {
	String appId;
	/** The AES key of the audio requests: the MD5 of the app id, as the server derives it. */
	byte[] key;
	int samplesPerSec = 16000;
	int resultType;
	int maxResultCount = 1;
	int vrDomain;
	String semanticCategory = null;
	volatile boolean crFlag;
	/** 0 while a recording is being recognized; 1 once that is over, when late answers are ignored. */
	volatile int state = 1;
	volatile boolean recordEnded;
	final Object dataLock = new Object();
	final Buffer buffer = new Buffer();
	final Semantic semantic = new Semantic();
	final Device device;
	final Listener listener;
	/** Told when the sender's thread ends after the recognition is over: frees its codecs. */
	final Callback callback = code -> releaseSender();
	volatile VoiceRecognizerSender sender;
	private final HttpClient mHttpClient = new HttpClient();
	private volatile long mTimeOffset = DataStoreManager.NULLNUM;

	RecognizerContext(Context context, String appId, VoiceRecognizerListener listener) {
		this.appId = appId;
		key = Hex.generateMD5(appId.getBytes());
		device = new Device(context);
		this.listener = new Listener(listener);
		UrlInfo.load();
		mHttpClient.setServerEx(UrlInfo.Domain.getBytes(), UrlInfo.Host.getBytes(), UrlInfo.Port);
	}

	HttpClient getHttpClient() {
		return mHttpClient;
	}

	/** No grammar is ever set: the app asks for word lists. */
	String getGrammarId() {
		return null;
	}

	void setTimeOffset(long offset) {
		mTimeOffset = offset;
	}

	long getCachedTimeOffset() {
		return mTimeOffset;
	}

	/** Forgets the server's time, so the next recognition asks the server for it again. */
	void resetSession() {
		mTimeOffset = DataStoreManager.NULLNUM;
	}

	/** Ends the recognition; after a failure the next one starts a new session. */
	void finish(boolean success) {
		state = 1;
		if (!success) {
			resetSession();
		}
	}

	void abortWithCode(int code) {
		listener.onError(code);
		finish(false);
		VoiceRecognizerSender s = sender;
		if (s != null) {
			s.abort();
		}
	}

	void releaseSender() {
		VoiceRecognizerSender s = sender;
		if (s != null) {
			s.release();
		}
	}

	interface Callback {
		void onFinish(int code);
	}

	/** Hands outcomes on to the listener on the main thread, where the app's requests come from. */
	final class Listener {
		private final VoiceRecognizerListener mTarget;
		private final Handler mMain = new Handler(Looper.getMainLooper());

		Listener(VoiceRecognizerListener target) {
			mTarget = target;
		}

		void onError(int code) {
			state = 1;
			mMain.post(() -> mTarget.onGetError(code));
		}

		void onResult(VoiceRecognizerResult result) {
			mMain.post(() -> mTarget.onGetResult(result));
		}
	}

	/** The recording, read in order; nextSeq is the byte offset of the next read. */
	static final class Buffer {
		private byte[] mData = new byte[0];
		private int mPos;

		void fill(byte[] pcm, int length) {
			mData = java.util.Arrays.copyOf(pcm, length);
			mPos = 0;
		}

		void clear() {
			mData = new byte[0];
			mPos = 0;
		}

		int remaining() {
			return mData.length - mPos;
		}

		int nextSeq() {
			return mPos;
		}

		int read(byte[] into, int max) {
			int n = Math.min(max, remaining());
			System.arraycopy(mData, mPos, into, 0, n);
			mPos += n;
			return n;
		}

		boolean isEnd() {
			return mPos >= mData.length;
		}
	}

	/** Parameters that ask the server for the words' meaning as well; the app never sets them. */
	static final class Semantic {
		private String mParams = null;

		boolean isEnabled() {
			return mParams != null;
		}

		String getParams() {
			return mParams;
		}

		void reset() {
			mParams = null;
		}
	}

	static final class Device {
		/** Indexed by getNetTypeNum; literals, so callers compare them with ==. */
		private static final String[] NET_TYPES = {"unknown", "wifi", "2g", "3g", "4g", "5g"};
		private final Context mContext;
		private final String mSignature;

		Device(Context context) {
			mContext = context;
			String signature = "";
			try {
				Signature[] sigs = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
				if (sigs != null && sigs.length > 0) {
					signature = Hex.encode(Hex.generateMD5(sigs[0].toByteArray()));
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mSignature = signature;
		}

		String getOs() {
			return "android";
		}

		String getOsver() {
			return Build.VERSION.RELEASE;
		}

		String getNetType() {
			return NET_TYPES[getNetTypeNum()];
		}

		int getNetTypeNum() {
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return 0;
			}
			if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
				return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
			}
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 2;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 4;
			case TelephonyManager.NETWORK_TYPE_NR:
				return 5;
			default:
				return 3;
			}
		}

		String getDeviceInfo() {
			return Uri.encode(Build.MANUFACTURER + " " + Build.MODEL);
		}

		String getGuid() {
			return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		String getAndroid_signature() {
			return mSignature;
		}

		String getAndroid_package_name() {
			return mContext.getPackageName();
		}
	}
}
