/*
 * Singleton pay way tenpay. Its pay starts the provider without a result and adds a callback
 * Intent for the calling activity's own class, so the answer returns as a new Intent to that
 * screen instead of through request code 0.
 */
package com.lanleto.mtsdk_library.presenter.payway;

import android.app.Activity;
import android.content.Intent;

import com.lanleto.mtsdk_library.entity.OrderInfo;

/**
 * Tenpay: the provider comes back to the payment screen with a new Intent whose data
 * (...&amp;result=...&amp;response=...) PaymentView.onNewIntent reads.
 */
public class WdTenpayService extends ProviderPayService {

    private static final WdTenpayService instance = new WdTenpayService();

    private WdTenpayService() {
        super("tenpay", 0);
    }

    public static WdTenpayService getInstance() {
        return instance;
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo) {
        activity.startActivity(providerIntent(activity, orderInfo)
                .putExtra("callback", new Intent(activity, activity.getClass())));
    }
}
