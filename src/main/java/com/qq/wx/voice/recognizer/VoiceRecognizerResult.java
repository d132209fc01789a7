package com.qq.wx.voice.recognizer;

import java.util.List;

import org.json.JSONObject;

public class VoiceRecognizerResult {
	/** 1 when httpRes holds the server's answer unparsed. */
	public int type;
	public byte[] httpRes;
	public List<Word> words;

	public static class Word {
		public String text;
		public JSONObject semantic;
	}
}
