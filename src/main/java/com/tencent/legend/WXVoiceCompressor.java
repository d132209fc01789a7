/*
 * Wraps two VoiceCompressor instances, one for encoding and one for decoding, in a singleton that
 * is created lazily and reached through static methods. initialize must run first; until then
 * encodeBuffer and decodeBuffer return null. Each call splits its input into fixed-size packs,
 * runs every pack through the codec and joins the output into a buffer that is allocated once in
 * init. It then sends code_length, or code_-1 on failure, to the Unity object MicroPhoneInput.
 * destroy drops the singleton, so the next initialize builds a new one.
 */
package com.tencent.legend;

import android.util.Log;

import com.qq.wx.voice.vad.VoiceCompressor;
import com.unity3d.player.UnityPlayer;

public class WXVoiceCompressor {
    public static String m_logTag = "ALPHA_VOICE_COMPRESSOR_LOG";
    private static WXVoiceCompressor instance = null;
    private VoiceCompressor mEncodeCompressor;
    /**
     * Both output buffers are reused on every call. Each call overwrites the array that the
     * previous call returned, and only the first length bytes reported to Unity are valid.
     */
    private byte[] mEncodeBuffer;
    private byte[] mDecodeBuffer;
    private VoiceCompressor mDecodeCompressor;

    /**
     * Input bytes per encode pack; for example, a 3000-byte input is encoded as packs of 1280,
     * 1280 and 440.
     */
    int MAX_ENCODE_SIZE = 1280; // 每包编码的最大长度
    /**
     * Input bytes per decode pack; for example, 250 bytes are decoded as packs of 120, 120 and 10.
     */
    int MAX_DECODE_SIZE = 120; // 每包解码的最大长度

    public void init(int maxEncodeBufferSize, int maxDecodeBufferSize)
    {
        // The buffers are allocated before the codecs, so they exist even if creating a codec
        // throws. That exception is swallowed and leaves a codec null, so later calls report -1.
        // The init results are only logged.
        mEncodeBuffer = new byte[maxEncodeBufferSize];
        mDecodeBuffer = new byte[maxDecodeBufferSize];
        try
        {
            mEncodeCompressor = new VoiceCompressor();
            int encodeResult = mEncodeCompressor.init(1, 1);
            Log.d(m_logTag, "encodeResult = " + encodeResult);
            mDecodeCompressor = new VoiceCompressor();
            int decodeResult = mDecodeCompressor.init(1, 2);
            Log.d(m_logTag, "decodeResult = " + decodeResult);
        } catch(Exception e)
        {

        }
    }

    public static void initialize(int maxEncodeBufferSize, int maxDecodeBufferSize)
    {
        // Only the first call creates the instance and sizes its buffers; later calls ignore their
        // sizes.
        if(instance == null)
        {
            instance = new WXVoiceCompressor();
            instance.init(maxEncodeBufferSize,maxDecodeBufferSize);
        }
    }

    public byte[] encode(int code, byte[] bufferData)
    {
        // With no encoder, the caller still gets a code_-1 message, and it receives an empty array
        // instead of the shared buffer.
        if(mEncodeCompressor == null)
        {
            String message = String.format("%s_%s", code, -1);
            UnityPlayer.UnitySendMessage("MicroPhoneInput",
                    "EncodeResultHandler",
                    message);
            return new byte[0];
        }
        try {
            Log.d(m_logTag, "encode bufferLength = " + bufferData.length);
            int encodeDataLength = 0;
            // Float division followed by ceil gives the pack count. An empty input gives 0 packs,
            // so the message reports a length of 0.
            int encodeTimes = (int)Math.ceil(bufferData.length / (float)MAX_ENCODE_SIZE);
            Log.d(m_logTag, "encode packLenth = " + encodeTimes);
            for(int i = 0; i < encodeTimes; i++)
            {
                int packLength;
                // Every pack except the last has the full size; the last pack takes the remainder,
                // from 1 up to MAX_ENCODE_SIZE bytes.
                if(i != encodeTimes - 1)
                {
                    packLength = MAX_ENCODE_SIZE;
                }else
                {
                    packLength = bufferData.length - MAX_ENCODE_SIZE * i;
                }
                byte[] encodeData = mEncodeCompressor.encode(bufferData, i * MAX_ENCODE_SIZE,
                        packLength, 1);
                // A null pack result adds nothing. If the total output is larger than the buffer
                // size given to initialize, the write index throws and the catch reports -1.
                if(encodeData != null)
                {
                    for(int j = 0; j < encodeData.length; j++)
                    {
                        mEncodeBuffer[encodeDataLength] = encodeData[j];
                        encodeDataLength++;
                    }
                }
            }
            // For example, code 7 with 300 encoded bytes sends 7_300.
            String message = String.format("%s_%s", code, encodeDataLength);
            Log.d(m_logTag, "encode complete " + message);
            UnityPlayer.UnitySendMessage("MicroPhoneInput",
                    "EncodeResultHandler",
                    message);
        }catch (Exception e)
        {
            // Any failure, including a null bufferData, sends code_-1. The shared buffer is still
            // returned and may be partly filled.
            String message = String.format("%s_%s", code, -1);
            UnityPlayer.UnitySendMessage("MicroPhoneInput",
                    "EncodeResultHandler",
                    message);
        }
        return mEncodeBuffer;
    }

    public static byte[] encodeBuffer(int code, byte[] bufferData)
    {
        if (instance != null) {
            return instance.encode(code, bufferData);
        }
        return null;
    }

    public byte[] decode(int code, byte[] bufferData)
    {
        if(mDecodeCompressor == null)
        {
            String message = String.format("%s_%s", code, -1);
            UnityPlayer.UnitySendMessage("MicroPhoneInput",
                    "DecodeResultHandler",
                    message);
            return new byte[0];
        }
        try {
            // A null bufferData throws when its length is read, and the catch handles it as a
            // failure.
            Log.d(m_logTag, "decode bufferLength = " + bufferData.length +
            "buffer is null" + (bufferData == null));
            int decodeDataLength = 0;
            // The pack logic matches encode, using 120-byte packs and mDecodeBuffer as the output.
            int decodeTimes = (int)Math.ceil(bufferData.length / (float)MAX_DECODE_SIZE);
            Log.d(m_logTag, "decode packLenth = " + decodeTimes);
            for(int i = 0; i < decodeTimes; i++)
            {
                int packLength;
                if(i != decodeTimes - 1)
                {
                    packLength = MAX_DECODE_SIZE;
                }else
                {
                    packLength = bufferData.length - MAX_DECODE_SIZE * i;
                }
                byte[] decodeData = mDecodeCompressor.decode(bufferData, i * MAX_DECODE_SIZE,
                        packLength, 1);
                if(decodeData != null)
                {
                    for(int j = 0; j < decodeData.length; j++)
                    {
                        mDecodeBuffer[decodeDataLength] = decodeData[j];
                        decodeDataLength++;
                    }
                }
            }
            String message = String.format("%s_%s", code, decodeDataLength);
            Log.d(m_logTag, "decode complete " + message);
            UnityPlayer.UnitySendMessage("MicroPhoneInput",
                    "DecodeResultHandler",
                    message);
        }catch (Exception e)
        {
            String message = String.format("%s_%s", code, -1);
            UnityPlayer.UnitySendMessage("MicroPhoneInput",
                    "DecodeResultHandler",
                    message);
        }
        return mDecodeBuffer;
    }

    private String logBytes(byte[] bytes, int offset,int bufferLength)
    {
        // Prints each byte in the range as a signed decimal padded to four characters, then adds #
        // at the end. For example, bytes 5 and -3 give 0005-003#.
        if(bytes == null) return null;
        StringBuffer sBuffer = new StringBuffer();
        for(int i = offset; i < offset + bufferLength; ++i)
        {
            sBuffer.append(String.format("%04d", bytes[i]));
        }
        sBuffer.append("#");
        return sBuffer.toString();
    }

    public static byte[] decodeBuffer(int code, byte[] bufferData)
    {
        if (instance != null) {
            return instance.decode(code, bufferData);
        }
        return null;
    }

    public void destroySelf()
    {
        // Only clears the static reference, so the next initialize creates new codecs and buffers.
        instance = null;
    }

    public static void destroy()
    {
        if (instance != null) {
            instance.destroySelf();
        }
    }
}
