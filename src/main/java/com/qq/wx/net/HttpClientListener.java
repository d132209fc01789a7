package com.qq.wx.net;

public interface HttpClientListener {
	/**
	 * The answer to request(..): error is 0, or -103 when the server could not be reached;
	 * httpStatus is the HTTP status and body the answer's bytes (null when there are none).
	 */
	void onHttpResponse(int cmd, int error, int httpStatus, byte[] body);
}
