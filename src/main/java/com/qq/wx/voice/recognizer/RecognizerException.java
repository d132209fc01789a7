/*
 * An exception that carries an integer error code beside its message, read back through
 * getErrorCode.
 */
package com.qq.wx.voice.recognizer;

public class RecognizerException extends Exception {
	private final int mErrorCode;

	public RecognizerException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}

	public RecognizerException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
