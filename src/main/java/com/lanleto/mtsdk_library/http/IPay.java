/*
 * Declares the pay host's two form POSTs; both go to one path and are told apart by the do field
 * in the signed map.
 */
package com.lanleto.mtsdk_library.http;

import com.lanleto.mtsdk_library.entity.GameInfo;
import com.lanleto.mtsdk_library.entity.InitiationResult;
import com.lanleto.mtsdk_library.entity.OrderInfo;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取游戏信息及订单的接口
 */
public interface IPay {
    @FormUrlEncoded
    @POST("/api/sdk_v2/index.php")
    Observable<InitiationResult<GameInfo>> initGameInfo(@FieldMap HashMap<String, String> map);
    
    /**
     * All order fields travel inside the map, which HttpPayMethod.pay builds.
     */
    @FormUrlEncoded
    @POST("/api/sdk_v2/index.php")
    Observable<InitiationResult<OrderInfo>> getOrder(@FieldMap HashMap<String, String> map);
    
}
