/*
 * Shows five payment methods in a RecyclerView and turns a tap into a payment. The constructor
 * builds the rows, reads the game name and exchange rate from preferences, and creates a
 * PaymentPresenter with itself as the PaymentInterface. onBindViewHolder tags each row view with
 * its PaywayInfo, and onClick reads that tag back. It maps payId to a payway string, shows a
 * toast, logs an analytics event and calls pay. pay hands the PayInfo to the presenter only when
 * the SDK has a pay listener.
 */
package com.lanleto.mtsdk_library.presenter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.mtsdk_library.MTSingleSDK;
import com.lanleto.mtsdk_library.entity.PayInfo;
import com.lanleto.mtsdk_library.entity.PaywayInfo;
import com.lanleto.mtsdk_library.utils.AnalyticsUtils;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;
import com.lanleto.mtsdk_library.utils.ResUtils;

import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> implements View.OnClickListener,PaymentInterface {

    private LayoutInflater mInflater;//布局装载器对象
    /**
     * Row i holds payId i, the label ways[i] and the drawable named "wd_ic_pay_pay" + i.
     */
    private ArrayList<PaywayInfo> list = new ArrayList<PaywayInfo>();
    private Activity context;
    /**
     * Its length must match the loop bound 5 in initdata; a shorter array throws
     * ArrayIndexOutOfBoundsException there.
     */
    private String[] ways = {"支付宝", "微    信", "财付通", "银    联", "京    东"};

    private PayInfo info;
    private PaymentPresenter paymentPresenter;
    private String name;
    /**
     * Read once in the constructor; pay passes it to the presenter, which divides the amount by it
     * again.
     */
    private int exchange_rate;
    private double payCount;

    public PaymentAdapter(Activity context, PayInfo info) {
        this.context = context;
        this.info = info;
        mInflater = LayoutInflater.from(context);
        // initdata reads context to load the drawables, so context must be set before this call.
        initdata();
        name = PreferenceUtils.getGamename(context);
        exchange_rate = PreferenceUtils.getExchangeRate(context);
        paymentPresenter = new PaymentPresenter(this);
        // The amount divided by the rate, e.g. 600 with rate 10 gives 60; it is used only as the
        // analytics value in onClick.
        payCount = info.getAmount()/exchange_rate;
    }

    public void initdata() {
        PaywayInfo info;
        for (int i = 0; i < 5; i++) {
            info = new PaywayInfo();
            info.setPayId(i);
            // Drawables are looked up by name at runtime, so wd_ic_pay_pay0 through wd_ic_pay_pay4
            // must exist in the resources.
            info.setPaylogo(ContextCompat.getDrawable(context, ResUtils.drawable(context, "wd_ic_pay_pay" + i)));
            info.setPayWay(ways[i]);
            list.add(info);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(ResUtils.layout(context, "fragment_payment_item"),null);
        // Screen type "0" hides imageView and shows imageView2; any other type keeps the layout's
        // own visibility.
        if(PreferenceUtils.getScreenType(context).equalsIgnoreCase("0")){
            view.findViewById(ResUtils.id(context,"imageView")).setVisibility(View.GONE);
            view.findViewById(ResUtils.id(context,"imageView2")).setVisibility(View.VISIBLE);
        }
        // All rows share one listener, and onClick tells them apart by the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getPayWay());
        holder.iv_logo.setImageDrawable(list.get(position).getPaylogo());
        // The tag is how onClick finds the PaywayInfo, so a recycled view always points at the row
        // it was last bound to.
        holder.itemView.setTag(list.get(position));
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 单击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        /**
         * 获取ViewHolder中数据
         */
        PaywayInfo info = (PaywayInfo) v.getTag();
        changeitembg(v);

        // payId equals the row index from initdata, so 0 to 4 choose "alipay", "wechat", "tenpay",
        // "upmp" and "jdpay". Each case also sends an analytics event with its own type number and
        // payCount.
        switch (info.getPayId()) {
            case 0:
                pay("alipay");
                Toast.makeText(context, "支付宝", Toast.LENGTH_SHORT).show();

                AnalyticsUtils.addData(context,"btn_payment_alipay", 1,-1,1,String.valueOf(payCount));
                break;
            case 1:
                pay("wechat");
                Toast.makeText(context, "微    信", Toast.LENGTH_SHORT).show();

                AnalyticsUtils.addData(context,"btn_payment_wxpay", 1,-1,2,String.valueOf(payCount));
                break;
            case 2:
                pay("tenpay");
                Toast.makeText(context, "财付通", Toast.LENGTH_SHORT).show();

                AnalyticsUtils.addData(context,"btn_payment_tenpay", 1,-1,4,String.valueOf(payCount));
                break;
            case 3:
                pay("upmp");
                Toast.makeText(context, "银    联", Toast.LENGTH_SHORT).show();

                AnalyticsUtils.addData(context,"btn_payment_unionpay", 1,-1,5,String.valueOf(payCount));
                break;
            case 4:
                pay("jdpay");
                Toast.makeText(context, "京    东", Toast.LENGTH_SHORT).show();

                AnalyticsUtils.addData(context,"btn_payment_jdpay", 1,-1,3,String.valueOf(payCount));
                break;
            case 5:
                pay("vouchers");
                Toast.makeText(context, "代金券", Toast.LENGTH_SHORT).show();
                break;

        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


    @Override
    public void pay(String payway) {

        // Nothing happens without the SDK's payListener, and the "phone" payway is never
        // forwarded.
        if(MTSingleSDK.getInstance().payListener!=null && !"phone".equals(payway)) {
            paymentPresenter.pay(context, info, payway, exchange_rate, MTSingleSDK.getInstance().payListener);
        }
    }

    public void changeitembg(View view){
    }

    /**
     * An inner class, so it can use the adapter's context to resolve the view ids by name.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_logo;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_logo = itemView.findViewById(ResUtils.id(context, "activity_payment_alipay_logo"));
            tv_name = itemView.findViewById(ResUtils.id(context, "activity_payment_alipay"));

        }
    }
}
