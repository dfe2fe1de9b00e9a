/*
 * Hosts the payment flow. The activity fixes its orientation from the stored screen type, shows
 * PayFragment with the PayInfo from its intent, and then receives outcomes from several payment
 * channels. One channel returns a data URI through onNewIntent; the others return through
 * onActivityResult, split by request and result code. Each outcome is passed to MTSingleSDK's
 * payListener (111 success, 110 cancel, 107 failure), shown with CodeConstant.SendMsg and logged
 * with AnalyticsUtils. Success also finishes the activity. The shared isBackShow flag decides
 * whether the back key asks for confirmation, and confirming reports 113.
 */
package com.lanleto.mtsdk_library.ui.Payment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanleto.mtsdk_library.MTSingleSDK;
import com.lanleto.mtsdk_library.entity.OrderInfo;
import com.lanleto.mtsdk_library.entity.PayInfo;
import com.lanleto.mtsdk_library.ui.widget.WdBaseDialog;
import com.lanleto.mtsdk_library.utils.AnalyticsUtils;
import com.lanleto.mtsdk_library.utils.CodeConstant;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;
import com.lanleto.mtsdk_library.utils.ResUtils;
import com.wangyin.wepay.TradeResultInfo;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentView extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "PaymentView ";
    /**
     * True makes the back key open the exit confirmation. Cancel and success outcomes set it to
     * false, failures set it back to true.
     */
    public boolean isBackShow = true;//点击监听和dialog控制
    /**
     * The converted price is computed once in onCreate and sent as a string with every result
     * analytics event.
     */
    private double payCount;
    private ImageView iv_back;
    private OrderInfo orderInfo;    //下单需要的信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate and setContentView, so the first
        // layout pass already uses it. "1" means portrait, the same test PayFragment uses to pick
        // its layout.
        if (PreferenceUtils.getScreenType(this).equalsIgnoreCase("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "activity_payment_base"));
        iv_back = findViewById(ResUtils.id(getApplicationContext(), "wd_iv_title_left"));
        iv_back.setOnClickListener(this);

        PayFragment payFragment = new PayFragment();
        Bundle bundle = new Bundle();
        // The PayInfo is forwarded under the same "PAYINFO" key that PayFragment reads. If the
        // extra is missing, info is null and the payCount line throws.
        PayInfo info = (PayInfo) getIntent().getSerializableExtra("PAYINFO");
        bundle.putSerializable("PAYINFO", info);
        payFragment.setArguments(bundle);
        payCount = info.getAmount() / PreferenceUtils.getExchangeRate(getApplicationContext());
        // Uses replace rather than add, so a fragment restored into the container after recreation
        // is swapped for this new one.
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(ResUtils.id(this, "wd_pagment_base"), payFragment, "pay").commit();

        AnalyticsUtils.addData(this,"view_payment_center",1,-1,-1,"");
    }


    @Override
    public void onClick(View v) {
        // Any exception raised while opening the dialog is swallowed, so a click on the back image
        // never crashes the activity.
        try {
            if (v == iv_back) {
                backdialogshow();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result arrives as a data string of '&'-separated key=value parts, and part 0 is
        // ignored. Parts 1 and 2 may come in either order. The one starting "result=" is the
        // status, and the other is URL-decoded as the response. Example:
        // "a&result=cancel&response=x" gives the status "cancel".
        String payResult = intent.getDataString();
        String msg = "";
        if (TextUtils.isEmpty(payResult)) {
            return;
        }
        String response = null;
        String status = null;
        String result[] = payResult.split("&");
        // result[1] and result[2] are read below
        if (result.length < 3) {
            return;
        }

        if (result[1].startsWith("result=")) {
            status = result[1].substring(result[1].indexOf("=") + 1, result[1].length());
        } else {
            response = URLDecoder.decode(result[1].substring(result[1].indexOf("=") + 1, result[1].length()));
        }

        if (result[2].startsWith("response=")) {
            response = URLDecoder.decode(result[2].substring(result[2].indexOf("=") + 1, result[2].length()));
        } else {
            status = result[2].substring(result[2].indexOf("=") + 1, result[2].length());
        }
        // "cancel" reports 110 and "error" reports 107. With "complete", the JSON "ret" field
        // decides the outcome. For any other status msg stays empty, and SendMsg still runs with
        // "".
        if (status.equals("cancel")) {
            msg = "支付取消";
            isBackShow = false;
            MTSingleSDK.getInstance().payListener.paylistener(110);
            // In these events the third argument follows the outcome (0 success, 1 failure, 2
            // cancel), and the fourth stays 4 for this channel.
            AnalyticsUtils.addData(this,"payment_tenpay_result",1,2,4,String.valueOf(payCount));
        } else if (status.equals("error")) {
            isBackShow = true;
            msg = "支付失败";
            MTSingleSDK.getInstance().payListener.paylistener(107);
            AnalyticsUtils.addData(this,"payment_tenpay_result",1,1,4,String.valueOf(payCount));
        } else if (status.equals("complete")) {
            try {
                JSONObject json = new JSONObject(response);
                // "ret" is compared as text, so either a numeric 0 or the string "0" counts as
                // success. A missing "ret" or unparsable response throws JSONException, which is
                // handled as a failure.
                if ("0".equalsIgnoreCase(json.get("ret").toString())) {
                    isBackShow = false;
                    msg = "支付成功";
                    MTSingleSDK.getInstance().payListener.paylistener(111);
                    AnalyticsUtils.addData(this,"payment_tenpay_result",1,0,4,String.valueOf(payCount));
                    // Only success closes the page. Cancel and failure leave it open so the user
                    // can choose another payment method.
                    finish();
                } else if ("-1".equalsIgnoreCase(json.get("ret").toString())) {
                    isBackShow = false;
                    msg = "支付取消";
                    MTSingleSDK.getInstance().payListener.paylistener(110);
                    AnalyticsUtils.addData(this,"payment_tenpay_result",1,2,4,String.valueOf(payCount));
                } else {
                    msg = "支付失败";
                    isBackShow = true;
                    MTSingleSDK.getInstance().payListener.paylistener(107);
                    AnalyticsUtils.addData(this,"btn_payment_tenpay",1,1,4,String.valueOf(payCount));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg = "支付失败";
                isBackShow = true;
                MTSingleSDK.getInstance().payListener.paylistener(107);
                AnalyticsUtils.addData(this,"btn_payment_tenpay",1,1,4,String.valueOf(payCount));
            }
        }
        CodeConstant.SendMsg(msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, " requestCode : " + requestCode + "   resultCode  : " + resultCode);
        if (data == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // The support library gives a request started from a Fragment its index plus 1 in the
        // upper 16 bits, and the fragment's own code in the lower 16. Example: 0x10005 gives index
        // 0, and the fragment sees code 5. A nonzero upper half routes the result to that fragment
        // and skips the channel parsing below.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            // The index is checked against the manager's current fragment list. An index out of
            // range, or an empty slot, is only logged, and the result is dropped.
            if (fm.getFragments() == null || index < 0
                    || index >= fm.getFragments().size()) {
                Log.w(TAG, "Activity result fragment index out of range: 0x"
                        + Integer.toHexString(requestCode));
                return;
            }
            Fragment frag = fm.getFragments().get(index);
            if (frag == null) {
                Log.w(TAG, "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
            return;
        }

        // Request 1 with result 0 carries a TradeResultInfo under "payResult". A resultStatus of 0
        // means cancel, 1 success and -1 failure, and any other status is ignored. A missing
        // TradeResultInfo counts as failure, and missing extras are ignored entirely.
        if (requestCode == 1 && resultCode == 0) {
            if (data.getExtras() != null) {
                TradeResultInfo tradeResultInfo = (TradeResultInfo) data.getExtras().getSerializable("payResult");
                if (tradeResultInfo != null) {
                    if (0 == tradeResultInfo.resultStatus) {
                        isBackShow = false;
                        CodeConstant.SendMsg("支付取消");
                        MTSingleSDK.getInstance().payListener.paylistener(110);
                        AnalyticsUtils.addData(this,"payment_jdpay_result",1,2,3,String.valueOf(payCount));
                    } else if (1 == tradeResultInfo.resultStatus) {
                        isBackShow = false;
                        CodeConstant.SendMsg("支付成功");
                        MTSingleSDK.getInstance().payListener.paylistener(111);
                        AnalyticsUtils.addData(this,"payment_jdpay_result",1,0,3,String.valueOf(payCount));
                        finish();
                    } else if (-1 == tradeResultInfo.resultStatus) {
                        isBackShow = true;
                        CodeConstant.SendMsg("支付失败");
                        MTSingleSDK.getInstance().payListener.paylistener(107);
                        AnalyticsUtils.addData(this,"payment_jdpay_result",1,1,3,String.valueOf(payCount));
                    }
                } else {
                    isBackShow = true;
                    CodeConstant.SendMsg("支付失败");
                    MTSingleSDK.getInstance().payListener.paylistener(107);
                    AnalyticsUtils.addData(this,"payment_jdpay_result",1,1,3,String.valueOf(payCount));
                }
            }
        } else if (resultCode == 4128) {  // 微信支付结果
            // respCode "01" means success, "00" cancel and "-1" failure. The three checks are
            // independent, but one code matches at most one of them, and any other code leaves the
            // state unchanged.
            String respCode = data.getExtras().getString("respCode");
            if (!TextUtils.isEmpty(respCode) && "01".equals(respCode)) { // 支付成功
                isBackShow = false;
                CodeConstant.SendMsg("支付成功");
                MTSingleSDK.getInstance().payListener.paylistener(111);
                AnalyticsUtils.addData(this,"payment_wxpay_result",1,0,2,String.valueOf(payCount));
                finish();
            }
            if (!TextUtils.isEmpty(respCode) && "00".equals(respCode)) { // 支付取消
                isBackShow = false;
                CodeConstant.SendMsg("支付取消");
                MTSingleSDK.getInstance().payListener.paylistener(110);
                AnalyticsUtils.addData(this,"payment_wxpay_result",1,2,2,String.valueOf(payCount));
            }
            if (!TextUtils.isEmpty(respCode) && "-1".equals(respCode)) {//  支付失败
                isBackShow = true;
                CodeConstant.SendMsg("支付失败");
                MTSingleSDK.getInstance().payListener.paylistener(107);
                AnalyticsUtils.addData(this,"payment_wxpay_result",1,1,2,String.valueOf(payCount));
            }
        } else {
            // Every other request and result combination is read from "pay_result", matching
            // success, fail or cancel case-insensitively. An empty or unknown value changes
            // nothing.
            String str = data.getExtras().getString("pay_result");// success 、fail、 cancel分别代表支付成功、支付失败、支付取消
            if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")) {
                isBackShow = false;
                CodeConstant.SendMsg("支付成功");
                MTSingleSDK.getInstance().payListener.paylistener(111);
                AnalyticsUtils.addData(this,"payment_unionpay_result",1,0,5,String.valueOf(payCount));
                finish();
            } else if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("fail")) {
                isBackShow = true;
                CodeConstant.SendMsg("支付失败");
                MTSingleSDK.getInstance().payListener.paylistener(107);
                AnalyticsUtils.addData(this,"payment_unionpay_result",1,2,5,String.valueOf(payCount));
            } else if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("cancel")) {
                isBackShow = false;
                CodeConstant.SendMsg("支付取消");
                MTSingleSDK.getInstance().payListener.paylistener(110);
                AnalyticsUtils.addData(this,"payment_unionpay_result",1,2,5,String.valueOf(payCount));
            }
        }
    }

    /**
     * Gives the fragment the lower 16 bits of the request code, then recurses into its child
     * fragments with the full code. Each nested fragment therefore receives the same result and
     * masks the code again.
     */
    private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }


    public boolean isBackShow() {
        return isBackShow;
    }

    public void setBackShow(boolean backShow) {
        isBackShow = backShow;
    }

    /**
     * 点击返回的监听，显示dialog
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted only while isBackShow is true. Otherwise it falls through to
        // the default handling, which leaves without the 113 callback or the cancel analytics.
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackShow) {
            backdialogshow();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming dismisses the dialog, reports 113 and logs the cancel event when a listener is
     * registered, or shows an error message when none is. The page finishes in both cases.
     * Choosing cancel only dismisses the dialog and stays on the payment page.
     */
    private void backdialogshow(){
        final WdBaseDialog wdBaseDialog = new WdBaseDialog(this);
        wdBaseDialog.setDialogMessage("您确定要退出支付么？？")
                .setBtnConfirmClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wdBaseDialog.dismiss();
                        if (MTSingleSDK.getInstance().payListener != null) {
                            MTSingleSDK.getInstance().payListener.paylistener(113);
                            AnalyticsUtils.addData(PaymentView.this,"view_payment_cancel",1,-1,-1,"");
                        }else {
                            CodeConstant.SendMsg("回调出错,请检查回调");
                        }
                        finish();
                    }
                })
                .setBtnCancleClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wdBaseDialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * 提示绑定
     */
    public void tipBinding(){
        // When the account is not bound, the dialog's confirm button only dismisses it, while its
        // cancel button dismisses it and closes the page. A bound account closes the page at once.
        if(!PreferenceUtils.getBinding(PaymentView.this)){
            final WdBaseDialog wdBaseDialog=new WdBaseDialog(this);
            wdBaseDialog.setDialogMessage("检测到该账号还未绑定手机，现在去绑定吧！")
                    .setBtnConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            wdBaseDialog.dismiss();
                        }
                    })
                    .setBtnCancleClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            wdBaseDialog.dismiss();
                            PaymentView.this.finish();
                        }
                    })
                    .show();
        }else{
            finish();
        }
    }
}
