/*
 * Turns a builder's state into one OkHttp Request at construction; build only wraps that Request
 * in a RequestCall.
 */
package com.lanleto.mtsdk_library.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of any method: the params go in the query, the body is requestBody or else the
 * content as text (none for GET and HEAD).
 */
public class OtherRequest {
    private final Request request;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        // Query parameters are appended after any already in url, in map order, and encoded by
        // HttpUrl.
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        // An explicit requestBody wins over content; with both null the request has no body.
        if (requestBody == null && content != null) {
            requestBody = RequestBody.create(MediaType.get("text/plain;charset=utf-8"), content);
        }
        // OkHttp's method check throws IllegalArgumentException for a GET with a body or a POST
        // without one.
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).method(method, requestBody);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        request = builder.build();
    }

    public RequestCall build() {
        return new RequestCall(request);
    }
}
