/*
 * An HTTP client whose target comes from setServerEx and whose answers go to the listener set by
 * setListener. Each request takes a snapshot of these settings when it is called. disconnect
 * reaches only the connection opened most recently.
 */
package com.qq.wx.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends each request to http://address:port + url on a thread of its own and hands the answer
 * to the listener from that thread.
 */
public final class HttpClient {
	/**
	 * Volatile, so values set on the caller's thread are seen by request threads.
	 */
	private volatile HttpClientListener mListener;
	private volatile String mAddress;
	private volatile String mHost;
	private volatile int mPort;
	/**
	 * Each new request overwrites this, so earlier connections can no longer be disconnected.
	 */
	private volatile HttpURLConnection mConnection;

	public void setListener(HttpClientListener listener) {
		mListener = listener;
	}

	public void setServerEx(byte[] address, byte[] host, int port) {
		// Decoded with the platform's default charset.
		mAddress = new String(address);
		mHost = new String(host);
		mPort = port;
	}

	/** method 1 is POST, else GET; returns 0 once the request is under way. */
	public int request(byte[] url, final byte[] body, final int method, final int cmd) {
		// Captured now, so a later setListener or setServerEx does not change a request already
		// under way.
		final HttpClientListener listener = mListener;
		final String target = "http://" + mAddress + ":" + mPort + new String(url);
		final String host = mHost;
		new Thread(() -> {
			int error = 0;
			int status = 0;
			byte[] answer = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
				mConnection = conn;
				conn.setRequestProperty("Host", host);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				if (method == 1) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						if (body != null) {
							out.write(body);
						}
					}
				}
				status = conn.getResponseCode();
				// For status 400 and above the body comes from the error stream, which may be
				// null, leaving answer null.
				InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
				if (in != null) {
					try (in) {
						answer = in.readAllBytes();
					}
				}
			} catch (IOException e) {
				// Any I/O failure gives -103. status stays 0 if it came before a response code.
				error = -103;
			}
			listener.onHttpResponse(cmd, error, status, answer);
		}, "HttpClient").start();
		// Always 0 at once; the outcome comes only through the listener.
		return 0;
	}

	public int disconnect() {
		HttpURLConnection conn = mConnection;
		if (conn != null) {
			conn.disconnect();
		}
		return 0;
	}
}
