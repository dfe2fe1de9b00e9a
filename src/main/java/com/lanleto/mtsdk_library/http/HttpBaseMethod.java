/*
 * Sends account requests to the main SDK host through one lazily created instance. Each call
 * starts from the signed common fields of HttpBaseUtils.createBaseInfo with its own do action,
 * adds its own fields and sends through the IBase proxy. For enveloped replies it maps the result
 * through HttpBaseFilter, so the subscriber gets the unwrapped data or null. Requests run on the
 * RxJava IO scheduler, and most deliver there too; a few switch to the Android main thread. The
 * Weibo and avatar calls build separate Retrofit instances from the shared OkHttp builder and
 * store them in the retrofit field, while base stays bound to the main host.
 */
package com.lanleto.mtsdk_library.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanleto.mtsdk_library.entity.ChannelInfo;
import com.lanleto.mtsdk_library.entity.Oauthor;
import com.lanleto.mtsdk_library.entity.SendCodeInfo;
import com.lanleto.mtsdk_library.entity.UserInfo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpBaseMethod {

    private static final String HOSTURL = "http://www.gamesdk.example";
    /**
     * Connect timeout in milliseconds, that is 5 seconds; only the connect phase is bounded here,
     * and read and write keep OkHttp's defaults.
     */
    private static final long TIMEOUT = 5000;

    /**
     * Kept as a field so the later Weibo and avatar clients reuse the same timeout and
     * interceptor; each builder.build() call makes a new OkHttpClient.
     */
    private OkHttpClient.Builder builder;
    /**
     * Replaced by getWeiboAvator, getWeiBoOauthor and getAvatar, so after any of them it no longer
     * points at the main host; base does not read it after construction.
     */
    private Retrofit retrofit;
    private IBase base;

    /**
     * Holder idiom: the JVM creates HOSTINSTANCE once, on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class BaseHttpMethodHolder {
        private static final HttpBaseMethod HOSTINSTANCE = new HttpBaseMethod(HOSTURL);
    }

    public static HttpBaseMethod getInstance() {
        return BaseHttpMethodHolder.HOSTINSTANCE;
    }


    /**
     * Order matters here: the interceptor is added before build(), and base is created from the
     * finished Retrofit, so every IBase call goes through this client.
     */
    private HttpBaseMethod(String Url) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // request bodies carry passwords, tokens and client secrets, so they are not logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder.addInterceptor(logging);
        retrofit = new Retrofit.Builder()
                .baseUrl(Url)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        base = retrofit.create(IBase.class);
    }


    /**
     * Sends do=login with uname, pwd and type. The subscriber gets the UserInfo, or null from
     * HttpBaseFilter, on an IO thread, so UI work has to be moved to the main thread.
     */
    public void login(Subscriber<UserInfo> subscriber, Activity activity, String username, String pwd, String type) {
        base.login(HttpBaseUtils.createBaseInfo(activity, "login"), username, pwd, type)
                .map(new HttpBaseFilter<UserInfo>(activity))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * The type argument becomes the do action itself, so it selects which third-party login is
     * handled; token and openID are sent as access_token and openid.
     */
    public void oauthor(Subscriber<UserInfo> subscriber, Activity activity, String type, String token, String openID) {
        base.Oauth(HttpBaseUtils.createBaseInfo(activity, type), token, openID)
                .map(new HttpBaseFilter<UserInfo>(activity))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Adds the channel attribution fields to the common map; that map is built fresh on each call,
     * so these keys never reach other requests. type is sent as reg_type.
     */
    public void register(Subscriber<UserInfo> subscriber, Context context, ChannelInfo channelInfo, String username, String password, String type) {
        HashMap<String, String> map = HttpBaseUtils.createBaseInfo(context, "reg");
        map.put("agent_id", channelInfo.getAgent_id());
        map.put("placeid", channelInfo.getPlaceid());
        map.put("cplaceid", channelInfo.getCplaceid());
        map.put("adid", channelInfo.getAdid());
        map.put("server_id", channelInfo.getServer_id());
        base.register(map, username, password, type)
                .map(new HttpBaseFilter<UserInfo>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Returns the raw body without HttpBaseFilter, so the preference error flag is untouched and
     * the subscriber parses the reply itself, on the main thread.
     */
    public void logout(Subscriber<ResponseBody> subscriber, Activity activity) {
        base.logout(HttpBaseUtils.createBaseInfo(activity, "unlogin"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the same channel fields as register, with do=fastregone and reg_type fixed to 1, and
     * no uname or pwd. With no observeOn, the subscriber is called on the IO thread that ran the
     * request.
     */
    public void touristRegister(Subscriber<UserInfo> subscriber, Activity context, ChannelInfo channelInfo) {
        HashMap<String, String> map = HttpBaseUtils.createBaseInfo(context, "fastregone");
        map.put("agent_id", channelInfo.getAgent_id());
        map.put("placeid", channelInfo.getPlaceid());
        map.put("cplaceid", channelInfo.getCplaceid());
        map.put("adid", channelInfo.getAdid());
        map.put("server_id", channelInfo.getServer_id());
        map.put("reg_type", "1");

        base.touristRegister(map)
                .map(new HttpBaseFilter<UserInfo>(context))
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);

    }

    /**
     * 校验手机是否为绑定手机
     *
     * @param subscriber
     * @param context
     * @param username
     * @param code
     * @param sessionId
     */
    public void checkPhone(Subscriber<JSONObject> subscriber, Context context, String username, String code, String sessionId) {
        // sessionId is sent as the phpsessid field; the filtered result is delivered on an IO
        // thread.
        base.checkPhone(HttpBaseUtils.createBaseInfo(context, "getpwd_mobile_check"), username, code, sessionId)
                .map(new HttpBaseFilter<JSONObject>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 重置密码
     *
     * @param subscriber
     * @param context
     * @param username
     * @param newpass
     * @param sessionId
     */
    public void repass(Subscriber<JSONObject> subscriber, Context context, String username, String newpass, String sessionId) {
        // Unlike checkPhone, this delivers on the main thread, so the subscriber can touch views
        // directly.
        base.rePass(HttpBaseUtils.createBaseInfo(context, "getpwd_mobile_reset"), username, newpass, sessionId)
                .map(new HttpBaseFilter<JSONObject>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 发送验证码
     *
     * @param subscriber
     * @param context
     * @param username
     * @param phone
     */
    public void sendCode(Subscriber<SendCodeInfo> subscriber, Context context, String username, String phone) {
        // IBase.sendCode takes only a field map, so uname and phone go into the map instead of
        // being passed as separate fields.
        HashMap<String, String> micemap = HttpBaseUtils.createBaseInfo(context, "getpwd_mobile_code");
        micemap.put("uname", username);
        micemap.put("phone", phone);
        base.sendCode(micemap)
                .map(new HttpBaseFilter<SendCodeInfo>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 绑定手机
     *
     * @param subscriber
     * @param context
     * @param username
     * @param code
     * @param sessionId
     */
    public void bindPhone(Subscriber<JSONObject> subscriber, Context context, String username, String code, String sessionId) {
        // Same shape as checkPhone, but with do=bind_phone and delivery on the main thread.
        base.bindPhone(HttpBaseUtils.createBaseInfo(context, "bind_phone"), username, code, sessionId)
                .map(new HttpBaseFilter<JSONObject>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取短信验证码
     *
     * @param subscriber
     * @param context
     * @param username
     * @param phone
     * @param sessionId
     */
    public void bindPhoneCode(Subscriber<JSONObject> subscriber, Context context, String username, String phone, String sessionId) {
        // Asks for the binding SMS code with do=bind_phone_code and phone as a field, and delivers
        // on the main thread.
        base.bindPhoneCode(HttpBaseUtils.createBaseInfo(context, "bind_phone_code"), username, phone, sessionId)
                .map(new HttpBaseFilter<JSONObject>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 微博授权后获取用户信息
     *
     * @param subscriber
     * @param token
     * @param openID
     */
    public void getWeiboAvator(Subscriber<Oauthor> subscriber, String token, String openID) {
        // Builds a client for the Weibo API host on every call and stores it in the shared
        // retrofit field. The reply is parsed straight into Oauthor, with no InitiationResult
        // envelope or filter.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weibo.com")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        IBase.Oauthor oauthor = retrofit.create(IBase.Oauthor.class);
        // openID is sent as the uid query parameter of the user-info request.
        oauthor.getWeiBoAvatarURL(token, openID).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);

    }

    /**
     * 微博授权
     *
     * @param subscriber
     * @param grant_type
     * @param client_id
     * @param client_secret
     * @param code
     * @param redirect_uri
     */
    public void getWeiBoOauthor(Subscriber<Oauthor> subscriber, String grant_type, String client_id, String client_secret, String code, String redirect_uri) {
        // The five arguments go unchanged as form fields of the access-token request; the parsed
        // Oauthor reaches the subscriber on an IO thread.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weibo.com")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        IBase.Oauthor oauthor = retrofit.create(IBase.Oauthor.class);
        oauthor.getWeiBoOauthor(grant_type, client_id, client_secret, code, redirect_uri)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 获取头像
     *
     * @param subscriber
     * @param url
     */
    public void getAvatar(Subscriber<Bitmap> subscriber, String url) {
        // HOSTURL serves only as a base here: QQAvatar takes an @Url, and Retrofit uses an
        // absolute url as given and resolves a relative one against HOSTURL.
        retrofit = new Retrofit.Builder()
                .baseUrl(HOSTURL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        IBase.Oauthor oauthor = retrofit.create(IBase.Oauthor.class);
        oauthor.QQAvatar(url)
                .observeOn(Schedulers.io())
                .map(new Func1<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap call(ResponseBody body) {
                        // BitmapFactory.decodeStream returns null when the bytes are not a
                        // decodable image, so the subscriber may receive a null Bitmap.
                        return BitmapFactory.decodeStream(body.byteStream());
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    public void changepass(Subscriber<ResponseBody> subscriber, Activity activity, String username, String oldpass, String newpass, String session){
        // Sends do=password with the old and new password and the session; the raw body is
        // returned unfiltered.
        base.changepass(HttpBaseUtils.createBaseInfo(activity, "password"), username, oldpass, newpass, session)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }
    
    public void uploadGameInfo(Subscriber<ResponseBody> subscriber, Activity activity, String serverId, String username){
    	// Sends do=loginlog with the server id and user name; the raw response passes through
    	// without HttpBaseFilter.
    	base.uploadGameInfo(HttpBaseUtils.createBaseInfo(activity, "loginlog"), serverId, username)
    	.observeOn(Schedulers.io())
    	.subscribeOn(Schedulers.io())
    	.subscribe(subscriber);
    }
}
