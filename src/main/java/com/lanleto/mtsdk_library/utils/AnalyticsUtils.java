/*
 * addData packs its arguments into one JSON object string and passes it along with the stored app
 * id, user name and game name and the manifest agent id; the preference values are null if never
 * stored.
 */
package com.lanleto.mtsdk_library.utils;

import android.content.Context;

import com.lanleto.mtsdk_library.http.HttpToolMethod;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * Analytics events of the payment screen, sent through HttpToolMethod.analysis.
 */
public class AnalyticsUtils {

    /**
     * @param event   the event's name, such as "btn_payment_alipay"
     * @param n       how many times it happened
     * @param result  0 paid, 1 failed, 2 cancelled, -1 none
     * @param payway  1 alipay, 2 wechat, 3 jdpay, 4 tenpay, 5 unionpay, -1 none
     * @param money   the price shown
     */
    public static void addData(Context context, String event, int n, int result, int payway, String money) {
        String data;
        try {
            data = new JSONObject().put("event", event).put("n", n).put("result", result)
                    .put("payway", payway).put("money", money).toString();
        } catch (JSONException e) {
            // The keys are fixed literals, so JSONException is not expected; rethrowing it
            // unchecked spares callers a throws clause.
            throw new IllegalArgumentException(e);
        }
        // Errors are only logged and answers ignored, so a failed send never reaches the caller.
        HttpToolMethod.getInstance().analysis(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(e.getMessage());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
            }
        }, "analysis", PreferenceUtils.getAppId(context), PreferenceUtils.getUserName(context),
                PreferenceUtils.getGamename(context), ChannelUtils.getAgentId(context), data);
    }
}
