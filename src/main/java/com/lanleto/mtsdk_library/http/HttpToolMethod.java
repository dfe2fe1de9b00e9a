/*
 * Posts backup and analytics data to the tool host through a lazily created singleton. Unlike the
 * account and pay calls, these requests send only the given fields, without the signed common map.
 * They return the raw ResponseBody without HttpBaseFilter, so the preference error flag is never
 * changed. Both calls run and deliver on the RxJava IO scheduler.
 */
package com.lanleto.mtsdk_library.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HttpToolMethod {
    
    private static final String HOSTURL = "http://h5.gamesdk.example";
    /**
     * Connect timeout only, in milliseconds.
     */
    private static final long TIMEOUT = 5000;
    
    private Retrofit retrofit;
    private ITool base;
    
    /**
     * Holder class; the JVM creates the single instance on the first getInstance call.
     */
    private static class HttpToolMethodHolder{
        private static final HttpToolMethod HOSTINSTANCE = new HttpToolMethod(HOSTURL);
    }
    
    public static HttpToolMethod getInstance(){
        return HttpToolMethodHolder.HOSTINSTANCE;
    }
    
    
    /**
     * The interceptor is added before build(), so it is part of the client that base uses.
     */
    private HttpToolMethod(String Url){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // backup requests carry passwords and tokens, so bodies are not logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT,TimeUnit.MILLISECONDS);
        builder.addInterceptor(logging);
        retrofit = new Retrofit.Builder()
                                .baseUrl(Url)
                                .client(builder.build())
                                .addConverterFactory(GsonConverterFactory.create())
                                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                .build();
        base = retrofit.create(ITool.class);
    }
    
    /**
     * 上传备份数据
     * @param subscriber
     * @param protocol
     * @param uid
     * @param user_name
     * @param has_encrypt
     * @param password
     * @param mobile
     * @param time
     * @param token
     */
    
    public void backupdata(Subscriber<ResponseBody> subscriber,String protocol,String uid,
            String user_name,String has_encrypt,String password,
            String mobile,String time,String token ){
        // Each argument maps one-to-one to a form field of ITool.backup, with time sent under the
        // name ts. The subscriber parses the body itself on an IO thread.
        base.backup( protocol,  uid,  user_name,  has_encrypt,  password,
                 mobile,  time,  token)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(subscriber);
    }
    
    /**
     * 上传分析数据
     * @param subscriber
     * @param protocol
     * @param game_id
     * @param user_name
     * @param game_name
     * @param channel
     * @param data
     */
    public void analysis(Subscriber<ResponseBody> subscriber,String protocol,String game_id,
            String user_name,String game_name,String channel,String data){
        // Sends the analytics fields as given; data is a single string, so any structure in it
        // must already be encoded by the caller.
        base.analytise( protocol,  game_id,  user_name,  game_name,  channel,  data)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(subscriber);
    }
    
}
