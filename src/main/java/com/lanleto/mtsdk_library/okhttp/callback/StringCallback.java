package com.lanleto.mtsdk_library.okhttp.callback;

/**
 * The callback for a text answer: onResponse with the body, or onError.
 */
public abstract class StringCallback implements OkHttpInterface {
}
