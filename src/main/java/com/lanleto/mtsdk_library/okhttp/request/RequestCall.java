/*
 * Pairs one built Request with execute, which enqueues it on the client from OkHttpUtils; OkHttp
 * answers on its own thread and every answer is reposted to the main Handler.
 */
package com.lanleto.mtsdk_library.okhttp.request;

import com.lanleto.mtsdk_library.okhttp.OkHttpUtils;
import com.lanleto.mtsdk_library.okhttp.callback.OkHttpInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends its request without blocking the caller; the callback runs on the main thread.
 */
public class RequestCall {
    private final Request request;

    /**
     * Package-private, so callers outside the request package get one through a builder's build.
     */
    RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final OkHttpInterface callback) {
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkHttpUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // A non-2xx answer is closed and turned into an error: a 404 reaches onError as
                // IOException "HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read here, off the main thread; string() reads it whole and closes
                // it, and only the text crosses to the main thread.
                final String body = response.body().string();
                OkHttpUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(call, body);
                    }
                });
            }
        });
    }
}
