/*
 * Declares the tool host's form POSTs for analytics and backup data; both go to one path, and each
 * carries a protocol field.
 */
package com.lanleto.mtsdk_library.http;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ITool {
    @FormUrlEncoded
    @POST("/api/dataapi.php")
    Observable<ResponseBody> analytise(@Field("protocol") String protocol,
            @Field("game_id") String game_id,
            @Field("user_name") String user_name,
            @Field("game_name") String game_name,
            @Field("channel") String channel,
            @Field("data") String data);
    
    
    /**
     * The Java parameter time is sent under the wire name ts; every other field name matches its
     * parameter.
     */
    @FormUrlEncoded
    @POST("/api/dataapi.php")
    Observable<ResponseBody> backup(@Field("protocol") String protocol,
                      @Field("uid") String uid,
                      @Field("user_name") String user_name,
                      @Field("has_encrypt") String has_encrypt,
                      @Field("password") String password,
                      @Field("mobile") String mobile,
                      @Field("ts") String time,
                      @Field("token") String token);
}
