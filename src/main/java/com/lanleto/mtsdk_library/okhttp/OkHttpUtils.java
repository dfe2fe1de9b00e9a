/*
 * Keeps one OkHttpClient for every request, so connections and threads are shared, and one Handler
 * on the main looper, which RequestCall uses to post answers back; get starts a GET builder.
 */
package com.lanleto.mtsdk_library.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.lanleto.mtsdk_library.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * Small OkHttp helper: requests are built with a builder and answered on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
