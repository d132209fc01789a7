package com.qq.wx.voice.util;

/**
 * Values the recognizer keeps between sessions.
 */
public final class DataStoreManager {
	/** Stands for "nothing cached" (no server time offset is known yet). */
	public static final long NULLNUM = Long.MIN_VALUE;
}
