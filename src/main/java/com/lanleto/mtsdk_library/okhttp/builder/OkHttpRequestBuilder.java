/*
 * Base of the request builders; the self type T lets url return the subclass for chaining. Both
 * maps keep insertion order, which OtherRequest carries into the query and headers; url must be
 * set before build.
 */
package com.lanleto.mtsdk_library.okhttp.builder;

import com.lanleto.mtsdk_library.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();
}
