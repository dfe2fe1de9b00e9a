/*
 * Base for pay ways handled by a separate provider screen: providerIntent names PayProvider with
 * the way and order id, and pay starts it for a result under the way's request code. Each subclass
 * fixes its way and code; the codes differ (0, 1, 2, 10) so a result can be told apart.
 */
package com.lanleto.mtsdk_library.presenter.payway;

import android.app.Activity;
import android.content.Intent;

import com.lanleto.mtsdk_library.entity.OrderInfo;

import stub.PayProvider;

/**
 * A pay way whose provider is a screen of its own: it is handed the order and its answer comes
 * back to PaymentView.onActivityResult under requestCode.
 */
class ProviderPayService {
    private final String way;
    private final int requestCode;

    ProviderPayService(String way, int requestCode) {
        this.way = way;
        this.requestCode = requestCode;
    }

    Intent providerIntent(Activity activity, OrderInfo orderInfo) {
        return new Intent(activity, PayProvider.class).putExtra("way", way).putExtra("orderid", orderInfo.getOrderid());
    }

    public void pay(Activity activity, OrderInfo orderInfo) {
        activity.startActivityForResult(providerIntent(activity, orderInfo), requestCode);
    }
}
