// Stand-in for the speech recognition server, on loopback. It speaks the protocol of
// com.qq.wx.voice.recognizer.RecognizerHttpClient; the text it recognizes is the number of audio
// bytes it received for the voice id.
package com.tencent.legend.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class RecognitionServer implements AutoCloseable {
	private final HttpServer mServer;
	private final Map<Integer, Queue<String>> mScript = new ConcurrentHashMap<>();
	private final Map<String, Map<Integer, Integer>> mAudio = new ConcurrentHashMap<>();

	private RecognitionServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Starts on a free loopback port and points the recognizer's setting (voice.server.*) at it. */
	public static RecognitionServer start() throws IOException {
		RecognitionServer server = new RecognitionServer();
		System.setProperty("voice.server.address", "127.0.0.1");
		System.setProperty("voice.server.port", String.valueOf(server.mServer.getAddress().getPort()));
		return server;
	}

	/** The next requests with this cmd get these answers instead of the protocol's. */
	public void answer(int cmd, String... bodies) {
		mScript.computeIfAbsent(cmd, k -> new ConcurrentLinkedQueue<>()).addAll(java.util.Arrays.asList(bodies));
	}

	@Override
	public void close() {
		mServer.stop(0);
		System.clearProperty("voice.server.address");
		System.clearProperty("voice.server.port");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
		byte[] body = exchange.getRequestBody().readAllBytes();
		int cmd = Integer.parseInt(query.getOrDefault("cmd", "0"));
		Queue<String> script = mScript.get(cmd);
		String answer = script == null ? null : script.poll();
		int status = 200;
		try {
			if (answer == null && cmd == 1) {
				answer = "{\"ret\":0,\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\"}";
			} else if (answer == null) {
				answer = audio(query, body);
			}
		} catch (GeneralSecurityException | RuntimeException e) {
			status = 400;
			answer = "";
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** cmd=6: 0x01, then AES over "parameters", a zero byte and the audio, keyed by MD5(appid). */
	private String audio(Map<String, String> query, byte[] body) throws GeneralSecurityException {
		byte[] key = MessageDigest.getInstance("MD5").digest(query.get("appid").getBytes());
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] plain = cipher.doFinal(body, 1, body.length - 1);
		int zero = 0;
		while (plain[zero] != 0) {
			zero++;
		}
		Map<String, String> packet = params(new String(plain, 0, zero, StandardCharsets.UTF_8));
		String voiceId = query.get("voice_id");
		int seq = Integer.parseInt(packet.get("seq"));
		Map<Integer, Integer> received = mAudio.computeIfAbsent(voiceId, k -> new ConcurrentHashMap<>());
		received.put(seq, plain.length - zero - 1);
		if (!"1".equals(packet.get("end"))) {
			return "{\"ret\":0,\"ack_offset\":" + (seq + Integer.parseInt(packet.get("len"))) + "}";
		}
		mAudio.remove(voiceId);
		int bytes = received.values().stream().mapToInt(Integer::intValue).sum();
		return "{\"ret\":0,\"voice_id\":\"" + voiceId + "\",\"res\":{\"sentences\":[{\"text\":\"" + bytes + "\"}]}}";
	}

	private static Map<String, String> params(String text) {
		Map<String, String> map = new HashMap<>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
