/* Stand-in for the Aliyun short-video SDK's HTTP client (through OkHttp): see README, "Stand-ins". */
package com.aliyun.qupaiokhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void get(String url, StringHttpRequestCallback callback) {
        get(url, null, callback);
    }

    /** GETs url (params as its query) and answers callback on the main thread. */
    public static void get(String url, RequestParams params, final StringHttpRequestCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            main.post(() -> callback.onFailure(-1, "Bad URL: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.fields.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        CLIENT.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                main.post(() -> {
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(code, body);
                    }
                });
            }
        });
    }
}
