// Stand-in for the native Speex codec's exception: carries the codec's error code.
package com.qq.wx.voice.vad;

public class TRSpeexException extends Exception {
	private final int mErrorCode;

	public TRSpeexException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
