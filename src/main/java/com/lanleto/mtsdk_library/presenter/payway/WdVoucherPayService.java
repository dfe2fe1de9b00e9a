/*
 * Singleton pay way that settles at once: it sends the success message, gives MTSingleSDK's
 * payListener code 111, the same code a paid alipay answer gets, and closes the screen.
 * payListener must be set before pay runs.
 */
package com.lanleto.mtsdk_library.presenter.payway;

import android.app.Activity;

import com.lanleto.mtsdk_library.MTSingleSDK;
import com.lanleto.mtsdk_library.entity.OrderInfo;
import com.lanleto.mtsdk_library.utils.CodeConstant;

/**
 * Vouchers: the pay host settles the order from the account's vouchers when it places it, so the
 * order is already paid.
 */
public class WdVoucherPayService {

    private static final WdVoucherPayService instance = new WdVoucherPayService();

    public static WdVoucherPayService getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo) {
        CodeConstant.SendMsg("支付成功");
        MTSingleSDK.getInstance().payListener.paylistener(111);
        activity.finish();
    }
}
