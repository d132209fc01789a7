package com.tencent.imsdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.sns.base.IMLoginBase;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game's login server, at IMLoginBase.SERVER on this machine. Login and strict
 * login turn the sign-in code into the user's openid; guid and token follow from the openid, the
 * token expiring two hours ahead. Bind and logout take a login's openid and token and check them.
 * It answers from the parameters alone, unless a test's own call to answerNext sets the next
 * answer.
 */
public class LoginServer implements HttpHandler {
    private final HttpServer server;
    private final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<String, Map<String, String>>();
    private final AtomicReference<JSONObject> nextAnswer = new AtomicReference<JSONObject>();

    private LoginServer() throws IOException {
        URI uri = URI.create(IMLoginBase.SERVER);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    public static LoginServer start() throws IOException {
        return new LoginServer();
    }

    public void stop() {
        server.stop(0);
    }

    public void answerNext(int ret, String msg) throws JSONException {
        nextAnswer.set(new JSONObject().put("ret", ret).put("msg", msg));
    }

    /**
     * The parameters of the last request to path ("/login", "/strict_login", "/bind" or
     * "/logout"), or null.
     */
    public Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        lastRequests.put(path, params);
        byte[] body;
        try {
            JSONObject answer = answer(path, params);
            body = answer == null ? null : answer.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        boolean login = path.equals("/login") || path.equals("/strict_login");
        if (!login && !path.equals("/bind") && !path.equals("/logout")) {
            return null;
        }
        JSONObject next = nextAnswer.getAndSet(null);
        if (next != null) {
            return next;
        }
        String openId;
        if (login) {
            String code = p.get("code");
            if (code == null || code.length() == 0) {
                return new JSONObject().put("ret", -1).put("msg", "code missing");
            }
            openId = hash("openid:" + p.get("iGameId") + ":" + code);
        } else {
            openId = p.get("iOpenid");
            if (openId == null || !hash("token:" + openId).equals(p.get("sInnerToken"))) {
                return new JSONObject().put("ret", -2).put("msg", "invalid login token");
            }
            if (path.equals("/logout")) {
                return new JSONObject().put("ret", 0).put("msg", "logged out");
            }
            if (p.get("BindCode") == null || p.get("BindCode").length() == 0) {
                return new JSONObject().put("ret", -1).put("msg", "bind code missing");
            }
        }
        return new JSONObject().put("ret", 0).put("msg", "success").put("openid", openId)
                .put("guid", hash("guid:" + openId)).put("guid_token", hash("token:" + openId))
                .put("guid_token_expire", System.currentTimeMillis() / 1000 + 7200)
                .put("channelid", Integer.parseInt(p.get("iChannel")));
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            return String.format("%040x", new BigInteger(1, digest)).substring(0, 24);
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
