package com.qq.wx.net;

/**
 * Where the recognition server is: read from the System properties voice.server.address,
 * voice.server.host (the Host header), voice.server.port, voice.server.uri and
 * voice.server.pureRes (hand on the server's answer unparsed). The defaults point at this machine.
 */
public final class UrlInfo {
	public static String Domain;
	public static String Host;
	public static int Port;
	public static String Uri;
	public static boolean IsPureRes;

	static {
		load();
	}

	public static void load() {
		Domain = System.getProperty("voice.server.address", "127.0.0.1");
		Host = System.getProperty("voice.server.host", Domain);
		Port = Integer.getInteger("voice.server.port", 8080);
		Uri = System.getProperty("voice.server.uri", "/voice/recognize");
		IsPureRes = Boolean.getBoolean("voice.server.pureRes");
	}
}
