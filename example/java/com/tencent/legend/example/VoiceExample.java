package com.tencent.legend.example;

import com.tencent.legend.stub.RecognitionServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The voice calls' part of the start: the recognition server's stand-in on this machine.
 */
public final class VoiceExample {
	/**
	 * Starts the stand-in on a free loopback port and points the setting (the System properties
	 * voice.server.address and voice.server.port) at it, before WXVoiceRecognizer.initialize reads
	 * them. close() stops it.
	 */
	public static AutoCloseable startServer() {
		try {
			return RecognitionServer.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
