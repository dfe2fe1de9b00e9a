/*
 * Reuses everything GetBuilder collects (url, tag, params, headers) but builds the call through
 * OtherRequest with the method set to "HEAD".
 */
package com.lanleto.mtsdk_library.okhttp.builder;

import com.lanleto.mtsdk_library.okhttp.request.OtherRequest;
import com.lanleto.mtsdk_library.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
    }
}
