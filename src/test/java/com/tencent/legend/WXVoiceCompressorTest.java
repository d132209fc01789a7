/*
 * Runs a synthetic tone through WXVoiceCompressor's encode and decode. It checks the sizes
 * reported to Unity, that the tone survives the round trip, the error when output would overflow,
 * and that calls after destroy return null. lastUnity reads the latest "Unity" log entry, where
 * each result handler call is recorded as id_size.
 */
package com.tencent.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXVoiceCompressorTest {
	private static String lastUnity() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void encodesDecodesAndStopsAfterDestroy() {
		// 0.2 s of a 500 Hz tone, 16 kHz 16-bit PCM: 10 frames of 640 bytes, 60 bytes each in Speex
		byte[] pcm = new byte[6400];
		// Each sample is written little-endian, low byte first, with a peak of 8000 out of 32767.
		for (int i = 0; i < pcm.length / 2; i++) {
			short s = (short) (8000 * Math.sin(2 * Math.PI * 500 * i / 16000));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		WXVoiceCompressor.initialize(1000, 20000);
		// The encoded output is cut or zero-padded to 600 bytes, 10 frames of 60, before decoding.
		byte[] spx = Arrays.copyOf(WXVoiceCompressor.encodeBuffer(1, pcm), 600);
		assertEquals("MicroPhoneInput.EncodeResultHandler(1_600)", lastUnity());
		byte[] back = WXVoiceCompressor.decodeBuffer(2, spx);
		// 10 frames of 60 bytes decode to 10 x 640 = 6400 bytes.
		assertEquals("MicroPhoneInput.DecodeResultHandler(2_6400)", lastUnity());
		long energy = 0;
		// Sums absolute samples over bytes 3200 to 6399, which is 1600 samples; their mean must
		// exceed 2000, a quarter of the tone's 8000 peak.
		for (int i = 3200; i < 6400; i += 2) {
			energy += Math.abs((short) ((back[i] & 0xFF) | (back[i + 1] << 8)));
		}
		assertTrue("the tone comes back: " + energy, energy / 1600 > 2000);
		// 2 s encode to 6000 bytes, more than the 1000-byte output buffer
		WXVoiceCompressor.encodeBuffer(3, new byte[64000]);
		// 64000 bytes are 100 frames, which encode to 6000 bytes, over the 1000-byte limit given
		// to initialize, so -1 is reported.
		assertEquals("MicroPhoneInput.EncodeResultHandler(3_-1)", lastUnity());
		WXVoiceCompressor.destroy();
		// After destroy, encode and decode both return null.
		assertNull(WXVoiceCompressor.encodeBuffer(4, pcm));
		assertNull(WXVoiceCompressor.decodeBuffer(5, spx));
	}
}
