/*
 * Places a unified order through HttpPayMethod and then starts the payway the user picked. pay
 * stores the activity and the amount string in fields, then sends the channel info, PayInfo,
 * payway and rate. When the order comes back it either reports to the PayListener or passes the
 * order to paybyway. paybyway dispatches on the payway string to the matching Wd*Service
 * singleton, and only the "alipay" branch wraps the listener to translate results and log
 * analytics. tipBinding reuses the activity stored by pay, so it must run after pay.
 */
package com.lanleto.mtsdk_library.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanleto.mtsdk_library.BaseFunctionListener;
import com.lanleto.mtsdk_library.entity.ChannelInfo;
import com.lanleto.mtsdk_library.entity.OrderInfo;
import com.lanleto.mtsdk_library.entity.PayInfo;
import com.lanleto.mtsdk_library.http.HttpPayMethod;
import com.lanleto.mtsdk_library.presenter.payway.WdAlipayService;
import com.lanleto.mtsdk_library.presenter.payway.WdJdpayService;
import com.lanleto.mtsdk_library.presenter.payway.WdTenpayService;
import com.lanleto.mtsdk_library.presenter.payway.WdUppayService;
import com.lanleto.mtsdk_library.presenter.payway.WdVoucherPayService;
import com.lanleto.mtsdk_library.presenter.payway.WdWechatPayService;
import com.lanleto.mtsdk_library.ui.widget.WdBaseDialog;
import com.lanleto.mtsdk_library.utils.AnalyticsUtils;
import com.lanleto.mtsdk_library.utils.ChannelUtils;
import com.lanleto.mtsdk_library.utils.CodeConstant;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;

import rx.Subscriber;

public class PaymentPresenter {

    private HttpPayMethod http;
    private PaymentInterface payment;
    /**
     * Set by pay and read by the order callbacks and tipBinding; each later pay call replaces it.
     */
    private Activity activity;
    /**
     * The amount divided by the rate, as text, set by pay; e.g. amount 600 with rate 10 gives 60.
     * The alipay branch passes it to the service and to analytics.
     */
    private String money;

    PaymentPresenter(PaymentInterface payment) {
        this.payment = payment;
        initpay();
    }

    public void initpay() {
        http = HttpPayMethod.getInstance();
    }


    /**
     * 统一下单操作
     *
     * @param payway
     */
    public void pay(final Activity context, PayInfo info, final String payway, int exchange_rate, final BaseFunctionListener.PayListener listener) {
        // Stored before the request is sent, so the callbacks and paybyway see this call's
        // activity and amount.
        activity = context;
        money = String.valueOf(info.getAmount()/exchange_rate);
        http.pay(new Subscriber<OrderInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A request failure shows its message and is reported as 107.
                CodeConstant.SendMsg(e.getMessage());
                listener.paylistener(107);
            }

            @Override
            public void onNext(OrderInfo orderInfo) {
                // A null order reports nothing to the listener.
                if (orderInfo == null) {
                    return;
                }
                // An order with no id gives 107. An id containing "_TF_" gives 108, shows the
                // test-environment message and finishes the activity without starting any payway.
                // Any other id goes on to paybyway.
                if (orderInfo.getOrderid() == null){
                    listener.paylistener(107);
                }
                else if (orderInfo.getOrderid().indexOf("_TF_") != -1) {
                    listener.paylistener(108);
                    CodeConstant.SendMsg("测试环境下成功");
                    activity.finish();
                }else {
                    paybyway(context, payway, orderInfo, listener);
                }
            }
        }, context,getChannelInfo(context), info, payway,exchange_rate);
    }

    /**
     * 单机支付
     *
     * @param activity
     * @param orderCode 订单号
     * @param listener
     */
    public void paySingle(Activity activity, String orderCode, BaseFunctionListener.PayListener listener) {

    }

    /**
     * Builds the same channel data as FunctionImple.getChannelInfo: the ChannelUtils ids, server
     * id "1" and an empty adid.
     */
    public ChannelInfo getChannelInfo(Context context) {
        ChannelInfo channelInfo = new ChannelInfo();

        channelInfo.setAgent_id(ChannelUtils.getAgentId(context));
        channelInfo.setCplaceid(ChannelUtils.getCorpsId(context));
        channelInfo.setPlaceid(ChannelUtils.getPlaceId(context));
        channelInfo.setServer_id("1");
        channelInfo.setAdid("");

        return channelInfo;
    }


    /**
     * 支付类型分类
     *
     * @param context
     * @param payway
     * @param orderInfo
     */
    private void paybyway(final Activity context, String payway, OrderInfo orderInfo, final BaseFunctionListener.PayListener listener) {

        // Matching ignores case and the names are distinct, so at most one branch runs; an unknown
        // payway runs none and the listener is never called.
        if ("alipay".equalsIgnoreCase(payway)) {
            WdAlipayService.getInstance().pay(context, money, orderInfo, new BaseFunctionListener.PayListener() {
                @Override
                public void paylistener(int result) {
                    // Translates the service result: 111 is passed on and finishes the activity,
                    // 109 and 110 are passed on while the screen stays open, and any other value
                    // is reported as 107. Every case logs payment_alipay_result with money and a
                    // different fourth argument.
                    if (result == 111) {
                        CodeConstant.SendMsg("支付成功");
                        listener.paylistener(111);
                        AnalyticsUtils.addData(context,"payment_alipay_result", 1, 0, 1, money);
                        activity.finish();
                    }
                    else if (result == 109){
                        CodeConstant.SendMsg("支付结果确认中");
                        listener.paylistener(109);
                        AnalyticsUtils.addData(context,"payment_alipay_result", 1, 1, 1, money);
                    }else if(result == 110){
                        CodeConstant.SendMsg("支付取消");
                        listener.paylistener(110);
                        AnalyticsUtils.addData(context,"payment_alipay_result", 1, 2, 1, money);
                    }
                    else {
                        CodeConstant.SendMsg("支付失败");
                        listener.paylistener(107);
                        AnalyticsUtils.addData(context,"payment_alipay_result", 1, 1, 1, money);
                    }
                }
            });
        }

        // These services get only the activity and the order; the PayListener is not handed to
        // them here.
        if ("jdpay".equalsIgnoreCase(payway)) {
            WdJdpayService.getInstance().pay(context, orderInfo);
        }
        if ("tenpay".equalsIgnoreCase(payway)) {
            WdTenpayService.getInstance().pay(context, orderInfo);
        }
        if ("upmp".equalsIgnoreCase(payway)) {
            WdUppayService.getInstance().pay(context, orderInfo);
        }
        if ("wechat".equalsIgnoreCase(payway)) {
            WdWechatPayService.getInstance().pay(context, orderInfo);
        }
        if ("vouchers".equalsIgnoreCase(payway)) {
            WdVoucherPayService.getInstance().pay(context, orderInfo);
        }

    }

    /**
     * Needs an earlier pay call to set activity. An unbound account gets a dialog, where confirm
     * only closes it and leaves the screen open, while cancel closes it and finishes the activity.
     * A bound account finishes at once.
     */
    public void tipBinding() {
        if(!PreferenceUtils.getBinding(activity)) {

            final WdBaseDialog wdBaseDialog = new WdBaseDialog(activity);
            wdBaseDialog.setDialogMessage("检测到该账号还未绑定手机，现在去绑定吧！")
                    .setBtnConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wdBaseDialog.dismiss();
                        }
                    }).setBtnCancleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wdBaseDialog.dismiss();
                    activity.finish();
                }
            }).show();
        }else {
            activity.finish();
        }

    }
}
