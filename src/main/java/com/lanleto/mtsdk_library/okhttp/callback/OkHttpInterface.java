/*
 * Receives either the response text or the exception for an OkHttp Call.
 */
package com.lanleto.mtsdk_library.okhttp.callback;

import okhttp3.Call;

public interface OkHttpInterface {
    public void onResponse(Call call, String response);
    public void onError(Call call, Exception e);
}
