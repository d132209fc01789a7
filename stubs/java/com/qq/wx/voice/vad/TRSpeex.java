// Stand-in for the native Speex encoder: hands on to jspeex (wideband, 16 kHz, quality 7), which
// encodes each 640-byte frame of 16-bit mono PCM to 60 bytes.
package com.qq.wx.voice.vad;

public class TRSpeex {
	private VoiceCompressor mCompressor;

	/** 0 when the encoder is ready. */
	public int speexInit() {
		mCompressor = new VoiceCompressor();
		return mCompressor.init(1, 1);
	}

	/** A last part frame is padded with silence. */
	public byte[] speexEncode(byte[] data, int offset, int length) throws TRSpeexException {
		try {
			return mCompressor.encode(data, offset, length, 1);
		} catch (RuntimeException e) {
			throw new TRSpeexException(-1, e.toString());
		}
	}

	public void speexRelease() {
		mCompressor = null;
	}
}
