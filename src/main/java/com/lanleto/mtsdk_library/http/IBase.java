/*
 * Declares the Retrofit endpoints the SDK calls. Every account operation is a form POST to one
 * passport path, and the do field inside the common @FieldMap tells them apart. The named @Field
 * parameters add values specific to each operation. Replies are either an InitiationResult
 * envelope, for calls mapped through HttpBaseFilter, or a raw ResponseBody. The nested Oauthor
 * interface covers the Weibo token, user-info and avatar-download requests, which need a Retrofit
 * built with another base URL.
 */
package com.lanleto.mtsdk_library.http;

import com.lanleto.mtsdk_library.entity.InitiationResult;
import com.lanleto.mtsdk_library.entity.SendCodeInfo;
import com.lanleto.mtsdk_library.entity.UserInfo;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface IBase {    
    /**
     * Takes only the field map, so every value, including uname and phone, must already be in it.
     */
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<InitiationResult<SendCodeInfo>> sendCode(
                        @FieldMap HashMap<String, String> map);
    

    /**
     * phpsessid carries the session id given by the caller; uname and newpwd are sent beside the
     * map's fields.
     */
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<InitiationResult<JSONObject>> rePass( @FieldMap HashMap<String, String> map,
                            @Field("uname") String  username,
                            @Field("newpwd") String newPass,
                            @Field("phpsessid") String phpsessid);
    
    /**
     * Annotation values are the wire names, so renaming a Java parameter leaves the request
     * unchanged, while changing an annotation value changes it.
     */
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<InitiationResult<JSONObject>> bindPhoneCode(
                        @FieldMap HashMap<String, String> map,
                        @Field("uname") String username,
                        @Field("phone") String phone,
                        @Field("phpsessid") String phpsessid);
    
    
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<InitiationResult<JSONObject>> bindPhone(
                        @FieldMap HashMap<String, String> map,
                        @Field("uname") String username,
                        @Field("code") String code,
                        @Field("phpsessid") String phpsessid);
    
    
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<InitiationResult<JSONObject>> checkPhone(
                        @FieldMap HashMap<String, String> map,
                        @Field("uname") String username,
                        @Field("code") String code,
                        @Field("phpsessid") String phpsessid);
    
    
    /**
     * type is sent as its own form field, separate from the do action in the map.
     */
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<InitiationResult<UserInfo>> login(
             @FieldMap HashMap<String, String> map,
             @Field("uname") String username,
             @Field("pwd") String pwd,
             @Field("type") String type);
    
    
    /**
     * The do value in the map comes from the caller, so this one method serves several third-party
     * logins.
     */
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<InitiationResult<UserInfo>> Oauth( @FieldMap HashMap<String, String> map,
                      @Field("access_token") String access_token,
                      @Field("openid") String openid);
    
    
    /**
     * reg_type is passed in by the caller here, whereas touristRegister puts it into the map
     * instead.
     */
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<InitiationResult<UserInfo>> register( @FieldMap HashMap<String, String> map,
                         @Field("uname") String uname,
                         @Field("pwd") String pwd, 
                         @Field("reg_type") String reg_type);
    

    /**
     * Returns the raw body, since the logout reply is not unwrapped by HttpBaseFilter.
     */
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<ResponseBody> logout( @FieldMap HashMap<String, String> map);
    
    
    
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<InitiationResult<UserInfo>> touristRegister(@FieldMap HashMap<String, String> map);
    
    

    /**
     * The old password is sent as pwd and the new one as newpwd.
     */
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<ResponseBody> changepass(@FieldMap HashMap<String, String> map,
                                        @Field("uname") String username,
                                        @Field("pwd") String oldpass,
                                        @Field("newpwd") String newpass,
                                        @Field("phpsessid") String phpsessid);
    
    @FormUrlEncoded
    @POST("/api/mobile/sdk_passport.php")
    Observable<ResponseBody> uploadGameInfo(@FieldMap HashMap<String, String> map,
    										@Field("server_id") String serverId,
    										@Field("uname") String userName);
    
    /**
     * Endpoints outside the main host; their replies are parsed straight into the Oauthor entity
     * or returned raw, with no InitiationResult envelope.
     */
    interface Oauthor
    {
    	
    	  /**
    	   * Form POST to the OAuth token path; it must be called through a Retrofit built with the
    	   * Weibo base URL.
    	   */
    	  @FormUrlEncoded
    	  @POST("/oauth2/access_token")
    	  Observable<com.lanleto.mtsdk_library.entity.Oauthor> getWeiBoOauthor(@Field("grant_type") String grant_type,
    	                 @Field("client_id") String client_id,
    	                 @Field("client_secret") String client_secret,
    	                 @Field("code") String code,
    	                 @Field("redirect_uri") String redirect_uri);
    	 
    	  
    	  /**
    	   * GET request with access_token and uid as query parameters.
    	   */
    	  @GET("/2/users/show.json")
    	  Observable<com.lanleto.mtsdk_library.entity.Oauthor> getWeiBoAvatarURL(@Query("access_token") String access_token, @Query("uid") String uid);
    	  
    	 @GET
    	  Observable<ResponseBody> QQAvatar(@Url String url);
    	  
    }

}
