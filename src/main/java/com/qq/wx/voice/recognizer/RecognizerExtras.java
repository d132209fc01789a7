package com.qq.wx.voice.recognizer;

public final class RecognizerExtras {
	/** Appended as it is to each audio request's query ("&name=value..."), when set. */
	public static String extra = null;
}
