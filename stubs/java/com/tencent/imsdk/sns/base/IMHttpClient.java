package com.tencent.imsdk.sns.base;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stands in for IMSDK's HTTP client: a GET with the params as its query, sent on a background
 * thread; the body of a 200 answer goes to onSuccess, anything else to onError (NETWORK).
 */
public class IMHttpClient {
    public void get(final String url, final Map<String, String> params, final IMCallback<String> callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    StringBuilder query = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        query.append(query.length() == 0 ? "?" : "&")
                                .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        connection.disconnect();
                        callback.onError(new IMException(IMErrorDef.NETWORK, "HTTP " + status));
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    connection.disconnect();
                    callback.onSuccess(body.toString("UTF-8"));
                } catch (IOException e) {
                    callback.onError(new IMException(IMErrorDef.NETWORK, e.toString()));
                }
            }
        }, "IMHttpClient").start();
    }
}
