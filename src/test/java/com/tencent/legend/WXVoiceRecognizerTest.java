package com.tencent.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.legend.stub.RecognitionServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXVoiceRecognizerTest {
	private RecognitionServer server;

	@Before
	public void setUp() throws Exception {
		server = RecognitionServer.start();
		WXVoiceRecognizer.initialize();
	}

	@After
	public void tearDown() {
		WXVoiceRecognizer.destroy();
		server.close();
	}

	/** Waits for the n-th Unity message, running what is posted to the main thread. */
	private static String unity(int n) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
			if (logs.size() >= n) {
				return logs.get(n - 1).msg;
			}
			Thread.sleep(10);
		}
		fail("no Unity message " + n);
		return null;
	}

	@Test
	public void translatesEachRecordingAndReportsAFailure() throws Exception {
		// The stand-in's text is the number of audio bytes it got. The emulated device is on 2G,
		// where the samples are sent unencoded.
		WXVoiceRecognizer.requestTranslate(1, new byte[32000]);
		assertEquals("MicroPhoneInput.TranslateResultHandler(1_32000)", unity(1));
		WXVoiceRecognizer.requestTranslate(2, new byte[6400]);
		assertEquals("MicroPhoneInput.TranslateResultHandler(2_6400)", unity(2));
		server.close(); // unreachable: reported as -202
		WXVoiceRecognizer.requestTranslate(3, new byte[6400]);
		assertEquals("MicroPhoneInput.ErrorHandler(3_-202)", unity(3));
	}

	@Test
	public void serverAnswersAreRetriedResentOrMappedToErrors() throws Exception {
		String[][] cases = {
				{"1", "TranslateResultHandler(%d_6400)", "{\"ret\":20103}"},
				{"1", "ErrorHandler(%d_20103)", "{\"ret\":40001}", "{\"ret\":20103}"},
				{"6", "TranslateResultHandler(%d_6400)", "{\"ret\":0,\"ack_offset\":0}"},
				{"6", "ErrorHandler(%d_-202)", "{\"ret\":0,\"ack_offset\":-1}"},
				{"6", "ErrorHandler(%d_-204)", "{\"ret\":20205}"},
				{"6", "ErrorHandler(%d_-203)", "{\"ret\":40002}"},
				{"6", "ErrorHandler(%d_-302)", "{\"ret\":30302}"},
		};
		for (int n = 1; n <= cases.length; n++) {
			String[] c = cases[n - 1];
			// a new session each time, so that each one starts with the sign-in (cmd=1)
			WXVoiceRecognizer.destroy();
			WXVoiceRecognizer.initialize();
			server.answer(Integer.parseInt(c[0]), java.util.Arrays.copyOfRange(c, 2, c.length));
			WXVoiceRecognizer.requestTranslate(n, new byte[6400]);
			assertEquals("MicroPhoneInput." + String.format(c[1], n), unity(n));
		}
	}
}
