package stub;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.wangyin.wepay.TradeResultInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pay ways' providers (Alipay, WeChat Pay, Tenpay, UnionPay, JD Pay), billing
 * services that can't be had here. It records each order it is handed and answers unpaid
 * ("cancel") unless a test's own call puts another answer ("paid", "wait", "fail") in answers.
 * Alipay is asked directly; the others are started as this screen, which answers each in its
 * provider's own form and closes.
 */
public class PayProvider extends Activity {

    public static final Map<String, String> answers = new HashMap<>();
    public static final List<String> orders = new ArrayList<>();

    /**
     * Answers at once from answers, with no payment screen and no money moved, whereas the real
     * providers' SDKs wait for the payer to confirm or cancel.
     */
    public static synchronized String pay(String way, String orderId) {
        orders.add(way + ":" + orderId);
        String answer = answers.get(way);
        return answer == null ? "cancel" : answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String way = getIntent().getStringExtra("way");
        String answer = pay(way, getIntent().getStringExtra("orderid"));
        boolean paid = "paid".equals(answer);
        boolean failed = "fail".equals(answer);
        Intent result = new Intent();
        if ("jdpay".equals(way)) {
            TradeResultInfo info = new TradeResultInfo();
            info.resultStatus = paid ? 1 : failed ? -1 : 0;
            setResult(0, result.putExtra("payResult", info));
        } else if ("wechat".equals(way)) {
            setResult(4128, result.putExtra("respCode", paid ? "01" : failed ? "-1" : "00"));
        } else if ("upmp".equals(way)) {
            setResult(RESULT_OK, result.putExtra("pay_result", paid ? "success" : failed ? "fail" : "cancel"));
        } else if ("tenpay".equals(way)) {
            // Tenpay returns to the page the caller named, with the outcome in its data
            Intent back = getIntent().getParcelableExtra("callback");
            String response = URLEncoder.encode("{\"ret\":" + (paid ? 0 : -1) + "}");
            startActivity(back.setData(Uri.parse("tenpay://pay?orderid=" + getIntent().getStringExtra("orderid")
                    + "&result=" + (paid ? "complete" : failed ? "error" : "cancel") + "&response=" + response)));
        }
        finish();
    }
}
