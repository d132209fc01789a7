// Stand-in for the native Speex codec: hands on to jspeex, wideband (mode 1), 16 kHz, quality 7,
// so each 640-byte frame of 16-bit mono PCM becomes 60 bytes and back.
package com.qq.wx.voice.vad;

import java.io.ByteArrayOutputStream;
import java.io.StreamCorruptedException;
import java.util.Arrays;

import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

public class VoiceCompressor {
	private static final int PCM_FRAME = 640;
	private static final int SPEEX_FRAME = 60;
	private SpeexEncoder mEncoder;
	private SpeexDecoder mDecoder;

	/** mode 1 is wideband Speex; type 1 makes an encoder, 2 a decoder. 0 on success. */
	public int init(int mode, int type) {
		if (type == 1) {
			mEncoder = new SpeexEncoder();
			return mEncoder.init(mode, 7, 16000, 1) ? 0 : -1;
		}
		mDecoder = new SpeexDecoder();
		return mDecoder.init(mode, 16000, 1, false) ? 0 : -1;
	}

	/** Mono PCM only (channels is 1); a last part frame is padded with silence. */
	public byte[] encode(byte[] data, int offset, int length, int channels) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < length; i += PCM_FRAME) {
			byte[] frame = Arrays.copyOfRange(data, offset + i, offset + i + PCM_FRAME);
			if (i + PCM_FRAME > length) {
				Arrays.fill(frame, length - i, PCM_FRAME, (byte) 0);
			}
			mEncoder.processData(frame, 0, PCM_FRAME);
			byte[] coded = new byte[mEncoder.getProcessedDataByteSize()];
			mEncoder.getProcessedData(coded, 0);
			out.write(coded, 0, coded.length);
		}
		return out.toByteArray();
	}

	/** Decodes whole 60-byte frames to 640 bytes of PCM each. */
	public byte[] decode(byte[] data, int offset, int length, int channels) throws StreamCorruptedException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i + SPEEX_FRAME <= length; i += SPEEX_FRAME) {
			mDecoder.processData(data, offset + i, SPEEX_FRAME);
			byte[] pcm = new byte[mDecoder.getProcessedDataByteSize()];
			mDecoder.getProcessedData(pcm, 0);
			out.write(pcm, 0, pcm.length);
		}
		return out.toByteArray();
	}
}
