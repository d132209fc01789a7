package com.qq.wx.voice.recognizer;

/**
 * The state of a recording made by the recognizer. This one only recognizes recordings it is
 * given, so it reports none.
 */
public enum VoiceRecordState {
}
