/*
 * Builds a GET: build hands a null body and content to OtherRequest, so no body is sent and params
 * become query parameters. Setting a key twice keeps its first position but the last value, so
 * addParams("a","1").addParams("a","2") sends a=2.
 */
package com.lanleto.mtsdk_library.okhttp.builder;

import com.lanleto.mtsdk_library.okhttp.request.OtherRequest;
import com.lanleto.mtsdk_library.okhttp.request.RequestCall;

import java.util.Map;

/**
 * A GET with the params in its query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }
}
