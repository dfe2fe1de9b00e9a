/*
 * A singleton that asks PayProvider on a new thread and turns its text answer into a flag sent as
 * a message to a Handler on the main looper. The Handler maps the flag to the listener's result
 * code there, so listener code runs on the main thread.
 */
package com.lanleto.mtsdk_library.presenter.payway;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanleto.mtsdk_library.BaseFunctionListener;
import com.lanleto.mtsdk_library.entity.OrderInfo;
import com.lanleto.mtsdk_library.ui.Payment.AlipayConfig;

import stub.PayProvider;

/**
 * Alipay: the provider is asked off the main thread and its answer reaches the listener on the
 * main thread as 111 paid, 109 being confirmed, 110 cancelled or 107 failed.
 */
public class WdAlipayService {

    private static final WdAlipayService instance = new WdAlipayService();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with another what are ignored, so only SDK_PAY_FLAG messages reach a
            // listener.
            if (msg.what != AlipayConfig.SDK_PAY_FLAG) {
                return;
            }
            // The listener travels in obj, so each pay call gets its own answer even with one
            // shared Handler.
            BaseFunctionListener.PayListener listener = (BaseFunctionListener.PayListener) msg.obj;
            if (msg.arg1 == AlipayConfig.PAY_SUCCESS_FLAG) {
                listener.paylistener(111);
            } else if (msg.arg1 == AlipayConfig.PAY_WAIT_FLAG) {
                listener.paylistener(109);
            } else if (msg.arg1 == AlipayConfig.PAY_CANCEL_FLAG) {
                listener.paylistener(110);
            } else {
                listener.paylistener(107);
            }
        }
    };

    public static WdAlipayService getInstance() {
        return instance;
    }

    public void pay(Activity activity, String money, final OrderInfo orderInfo, final BaseFunctionListener.PayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = PayProvider.pay("alipay", orderInfo.getOrderid());
                // Any answer other than paid, wait or cancel, null included, becomes
                // PAY_ERROR_FLAG; "wait" gives PAY_WAIT_FLAG and the listener sees 109.
                int flag = "paid".equals(answer) ? AlipayConfig.PAY_SUCCESS_FLAG
                        : "wait".equals(answer) ? AlipayConfig.PAY_WAIT_FLAG
                        : "cancel".equals(answer) ? AlipayConfig.PAY_CANCEL_FLAG : AlipayConfig.PAY_ERROR_FLAG;
                handler.obtainMessage(AlipayConfig.SDK_PAY_FLAG, flag, 0, listener).sendToTarget();
            }
        }).start();
    }
}
