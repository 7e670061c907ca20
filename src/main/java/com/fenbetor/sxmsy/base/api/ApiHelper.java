/*
 * Sends JSON POST requests and passes a Result to a ResponseHandler. post adds the stored access
 * token to the parameters and prefixes the fixed base address, while postDirect and
 * postDirectnoCry send to the full URL they are given. All requests run on one shared worker
 * thread, so they go one at a time in call order. The outcome is posted to the main looper: any
 * exception goes to exceptionListener, and otherwise onResponse receives the parsed resultCode,
 * resultMsg and resultBody.
 */
package com.fenbetor.sxmsy.base.api;

import android.os.Handler;
import android.os.Looper;

import com.fenbetor.sxmsy.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器 POST JSON：在工作线程请求（按发出的顺序），在主线程回调。
 */
public class ApiHelper {
    private static final String BASE_URL = "http://portal.example/platform";
    /**
     * One thread serves the whole process, so a slow request delays every later one, including the
     * MiningForMsy reports, by up to the connect and read timeouts.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /**
     * 请求 BASE_URL + path，参数中没有 accessToken 时带上当前令牌。
     */
    public static void post(String path, JSONObject params, ResponseHandler handler) {
        // When params is given, that same object gets the token key, so the caller's object is
        // changed.
        JSONObject body = params == null ? new JSONObject() : params;
        String accessToken = AppContext.getInstance().getAccessToken();
        // A token already present in params is kept, and with no stored token the body is sent
        // without one.
        if (accessToken != null && !body.has("accessToken")) {
            try {
                body.put("accessToken", accessToken);
            } catch (JSONException e) {
                // 键不为空，不会发生
            }
        }
        send(BASE_URL + path, body, handler);
    }

    public static void postDirect(String url, JSONObject params, ResponseHandler handler) {
        send(url, params, handler);
    }

    /**
     * 不加密的请求（参数原样发送）
     */
    public static void postDirectnoCry(String url, JSONObject params, ResponseHandler handler) {
        send(url, params, handler);
    }

    private static void send(final String url, final JSONObject params, final ResponseHandler handler) {
        // Converted to text on the calling thread, so later changes the caller makes to params do
        // not affect what is sent.
        final String body = params == null ? "{}" : params.toString();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                Exception error = null;
                try {
                    // Any failure takes the exception path: a connection error, an HTTP error
                    // status that makes getInputStream throw, a body that is not JSON, or a
                    // missing resultCode.
                    result = request(url, body);
                } catch (Exception e) {
                    error = e;
                }
                final Result answer = result;
                final Exception exception = error;
                // Callbacks run on the UI thread in the order the worker finishes, which is the
                // same as the call order.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (exception != null) {
                            // 以 resultCode -1 "网络连接失败" 回调 onResponse
                            handler.exceptionListener(exception);
                        } else {
                            handler.onResponse(answer);
                        }
                    }
                });
            }
        });
    }

    private static Result request(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // 10 s to connect and 20 s for each read; a timeout throws and reaches
            // exceptionListener.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();

            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            Result result = new Result();
            result.resultCode = json.getInt("resultCode");
            // The opt methods tolerate a missing message or body, and resultBody is null when the
            // body is absent or not an object, so resultCode is the only required field.
            result.resultMsg = json.optString("resultMsg");
            result.resultBody = json.optJSONObject("resultBody");
            return result;
        } finally {
            conn.disconnect();
        }
    }
}
