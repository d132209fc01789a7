package com.qq.wx.voice.recognizer;

import android.content.Context;

/**
 * Turns a recording (16 kHz, 16-bit mono PCM) into text with the recognition server; the outcome
 * goes to the listener on the main thread.
 */
public final class VoiceRecognizer {
	private static final VoiceRecognizer sInstance = new VoiceRecognizer();
	private VoiceRecognizerListener mListener;
	private int mResultType;
	private int mVrDomain;
	private volatile RecognizerContext mContext;

	public static VoiceRecognizer shareInstance() {
		return sInstance;
	}

	public void setListener(VoiceRecognizerListener listener) {
		mListener = listener;
	}

	public void setResultType(int resultType) {
		mResultType = resultType;
	}

	public void setVrDomain(int vrDomain) {
		mVrDomain = vrDomain;
	}

	/** Reads the server's place (UrlInfo) and the device; 0 on success. */
	public int init(Context context, String appId) {
		if (context == null || appId == null) {
			return -1;
		}
		RecognizerContext rc = new RecognizerContext(context, appId, mListener);
		rc.resultType = mResultType;
		rc.vrDomain = mVrDomain;
		mContext = rc;
		return 0;
	}

	/** 0 once recognition of the recording is under way; -1 before init or while one still is. */
	public int start(byte[] pcm, int length) {
		RecognizerContext rc = mContext;
		if (rc == null || rc.state == 0) {
			return -1;
		}
		rc.releaseSender();
		synchronized (rc.dataLock) {
			rc.buffer.fill(pcm, length);
			rc.recordEnded = true;
		}
		rc.state = 0;
		VoiceRecognizerSender sender = new VoiceRecognizerSender(rc);
		rc.sender = sender;
		if (sender.start() != 0) {
			rc.state = 1;
			return -1;
		}
		new Thread(sender, "VoiceRecognizerSender").start();
		return 0;
	}

	public void destroy() {
		RecognizerContext rc = mContext;
		mContext = null;
		if (rc != null) {
			rc.state = 1;
			if (rc.sender != null) {
				rc.sender.abort();
			}
			rc.releaseSender();
		}
	}
}
