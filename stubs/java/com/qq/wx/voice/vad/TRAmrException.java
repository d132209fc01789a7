// Stand-in for the native AMR codec's exception: carries the codec's error code.
package com.qq.wx.voice.vad;

public class TRAmrException extends Exception {
	private final int mErrorCode;

	public TRAmrException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
