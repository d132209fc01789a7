/*
 * Connects the shared VoiceRecognizer to Unity. initialize registers a singleton as the
 * recognizer's listener, configures the recognizer and initialises it. requestTranslate starts
 * recognition on a recorded buffer, and the listener callbacks send the results or errors to
 * MicroPhoneInput. Caller codes are queued in codeList in the order of successful starts, and each
 * result or error callback takes the oldest code, so replies are matched to requests by arrival
 * order. initialize must run before requestTranslate, because requestTranslate uses instance
 * directly.
 */
package com.tencent.legend;

import android.annotation.SuppressLint;
import android.util.Log;

import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class WXVoiceRecognizer implements VoiceRecognizerListener{
    public static String m_logTag = "ALPHA_VOICE_RECOGNIZER_LOG";

    public static final String screKey = "YOUR_WX_APP_ID";
    public static final int ABNF = 0;
    public static final int WORDLIST = 1;
    /**
     * FIFO queue of caller codes. Each entry is added when a start succeeds and removed by exactly
     * one result or error callback.
     */
    private List<Integer> codeList = null;
    private static WXVoiceRecognizer instance = null;
    public void init()
    {
        this.codeList = new ArrayList<Integer>();
    }

    public static void initialize()
    {
        Log.d(m_logTag, "init" + (0));
        if(instance == null)
        {
            instance = new WXVoiceRecognizer();
            // The listener, result type and domain are set before VoiceRecognizer.init is called.
            // codeList is created only after that call returns.
            VoiceRecognizer.shareInstance().setListener(instance);
            VoiceRecognizer.shareInstance().setResultType(WORDLIST);
            VoiceRecognizer.shareInstance().setVrDomain(10);
            int initResult = VoiceRecognizer.shareInstance().init(AppContext.getInstance().getApplicationContext(), screKey);
            instance.init();
            // The init result is only logged, so instance stays set even if init fails, and later
            // initialize calls do nothing.
            Log.d(m_logTag, "initialize" + initResult);
        }
    }

    public static void requestTranslate(int code, byte[] bufferData)
    {
        // A code is queued only when start returns 0. For any other value the code is only logged
        // and never reaches Unity.
        int res = VoiceRecognizer.shareInstance().start(bufferData, bufferData.length);
        if(res == 0){
            instance.translate(code);
        }

        Log.d(m_logTag, "requestTranslate:" + res);
    }

    public void translate(int code)
    {
        codeList.add(code);
    }

    @Override
    public void onGetError(int errorCode) {
        // Callbacks are ignored while the queue is empty. Otherwise the oldest code is removed and
        // sent as code_errorCode; for example, code 3 with error 12 sends 3_12.
        if(codeList.size() != 0) {
            int code = codeList.remove(0);
            UnityPlayer.UnitySendMessage("MicroPhoneInput",
                    "ErrorHandler", String.format("%s_%d", code, errorCode));
            Log.d(m_logTag, "onGetError" + (errorCode));
        }

    }

    @Override
    public void onGetVoiceRecordState(VoiceRecordState voiceRecordState) {
        Log.d(m_logTag, "onGetVoiceRecordState");
    }

    @Override
    public void onVolumeChanged(int i) {
        Log.d(m_logTag, "onVolumeChanged");
    }

    @SuppressLint("ShowToast")
    @Override
    public void onGetResult(VoiceRecognizerResult voiceRecognizerResult) {
        if(codeList.size() != 0) {
            Log.d(m_logTag, "onGetResult");
            String res = "";
            String semantic = "";
            if (voiceRecognizerResult != null
                    && voiceRecognizerResult.words != null) {
                int count = voiceRecognizerResult.words.size();
                StringBuilder joinedText = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    VoiceRecognizerResult.Word word = voiceRecognizerResult.words.get(i);
                    if (word != null && word.text != null) {
                        // Word texts are joined with all spaces removed; for example, the words
                        // "hello " and "wor ld" give helloworld.
                        joinedText.append(word.text.replace(" ", ""));
                    }
                    if (word != null && word.semantic != null) {
                        // Only the last non-null semantic is kept, and it is logged but not sent
                        // to Unity.
                        semantic = word.semantic.toString();
                    }
                }
                res = joinedText.toString();
            }

            // The code is removed even when the result or its word list is null, in which case the
            // message is the code followed by an underscore and no text.
            int code = codeList.remove(0);
            Log.d(m_logTag, "onGetResult" + res + "@" + semantic);
            UnityPlayer.UnitySendMessage("MicroPhoneInput",
                    "TranslateResultHandler",String.format("%s_%s", code, res));
        }
    }

    public static void destroy()
    {
        // The shared recognizer is destroyed before instance is cleared. Any queued codes are
        // discarded along with the instance.
        VoiceRecognizer.shareInstance().destroy();
        instance = null;
    }
}
