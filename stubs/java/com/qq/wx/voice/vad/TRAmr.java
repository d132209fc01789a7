// Stand-in for the native AMR encoder, which no package here provides: init reports the codec
// unavailable, so callers send the samples unencoded.
package com.qq.wx.voice.vad;

public class TRAmr {
	public int init() {
		return -1;
	}

	public byte[] encode(byte[] data, int offset, int length) throws TRAmrException {
		throw new TRAmrException(-1, "no AMR encoder");
	}

	public void reset() {
	}

	public void release() {
	}
}
