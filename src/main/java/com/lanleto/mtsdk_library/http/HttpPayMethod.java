/*
 * Sends pay-host requests through a lazily created singleton: fetching game configuration and
 * creating an order. Both start from the signed common fields and send through the IPay proxy.
 * Both unwrap the InitiationResult with HttpBaseFilter, so subscribers get the data or null, on an
 * IO thread.
 */
package com.lanleto.mtsdk_library.http;

import android.app.Activity;
import android.content.Context;

import com.lanleto.mtsdk_library.entity.ChannelInfo;
import com.lanleto.mtsdk_library.entity.GameInfo;
import com.lanleto.mtsdk_library.entity.OrderInfo;
import com.lanleto.mtsdk_library.entity.PayInfo;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HttpPayMethod {

    private static final String HOSTURL = "http://pay.gamesdk.example";
    private static final long TIMEOUT = 5000;

    private Retrofit retrofit;
    private IPay base;

    /**
     * Holder class; the single instance is created on the first getInstance call.
     */
    private static class HttpPayMethodHolder {
        private static final HttpPayMethod HOSTINSTANCE = new HttpPayMethod(HOSTURL);
    }

    public static HttpPayMethod getInstance() {
        return HttpPayMethodHolder.HOSTINSTANCE;
    }


    private HttpPayMethod(String Url) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level makes the interceptor log the headers and bodies of each pay request and
        // response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder.addInterceptor(logging);
        retrofit = new Retrofit.Builder()
                .baseUrl(Url)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        base = retrofit.create(IPay.class);
    }

    /**
     * do_action comes from the caller and becomes the do field unchanged.
     */
    public void initGameInfo(Subscriber<GameInfo> subscriber, Activity activity, String do_action){
        base.initGameInfo(HttpBaseUtils.createBaseInfo(activity, do_action))
                .map(new HttpBaseFilter<GameInfo>(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * type is used as the do action of the order request.
     */
    public void pay(Subscriber<OrderInfo> subscriber, Context context, ChannelInfo info, PayInfo payInfo, String type, int exchange_rate){
        int amount = payInfo.getAmount();
        // Integer division turns the game amount into the pay amount and drops any remainder:
        // amount 605 with exchange_rate 10 gives 60. An exchange_rate of 0 throws
        // ArithmeticException on the calling thread before any request is made.
        int payCount = amount / exchange_rate;

        // Raw HashMap, so the puts are unchecked; every value added is a String.
        HashMap map = HttpBaseUtils.createBaseInfo(context,type);
        map.put("paymoney", String.valueOf(payCount));
        map.put("username", PreferenceUtils.getUserName(context));
        // The game's order id is sent twice, as ext and as merorderid.
        map.put("ext", payInfo.getCpOrderId());
        map.put("ext1", payInfo.getExtrend());
        map.put("serverid", info.getServer_id());
        map.put("merorderid", payInfo.getCpOrderId());
        // Channel fields use the pay API's names; for example, the channel's cplaceid is sent as
        // corpsid.
        map.put("agentid",info.getAgent_id());
        map.put("corpsid",info.getCplaceid());
        map.put("placeid",info.getPlaceid());
        base.getOrder(map)
                .map(new HttpBaseFilter<OrderInfo>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }
}
