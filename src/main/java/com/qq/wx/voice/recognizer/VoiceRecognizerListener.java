package com.qq.wx.voice.recognizer;

/**
 * Told of a recognition's outcome, on the main thread.
 */
public interface VoiceRecognizerListener {
	void onGetError(int errorCode);

	void onGetVoiceRecordState(VoiceRecordState state);

	void onVolumeChanged(int volume);

	void onGetResult(VoiceRecognizerResult result);
}
