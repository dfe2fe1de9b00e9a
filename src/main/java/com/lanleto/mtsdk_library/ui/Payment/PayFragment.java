/*
 * Shows the order summary (account, game name and converted price) next to a list of payment
 * methods for one PayInfo. onCreate reads the account, game name and exchange rate from
 * PreferenceUtils, and reads the PayInfo from its arguments under "PAYINFO". onCreateView then
 * picks a portrait or landscape layout, looks up its views by resource name and fills them. The
 * fragment must be given arguments holding a PayInfo before it is shown, as PaymentView does,
 * because onCreateView dereferences info without a check.
 */
package com.lanleto.mtsdk_library.ui.Payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.mtsdk_library.entity.PayInfo;
import com.lanleto.mtsdk_library.presenter.PaymentAdapter;
import com.lanleto.mtsdk_library.ui.widget.RecycleViewItemDec;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;
import com.lanleto.mtsdk_library.utils.ResUtils;

public class PayFragment extends Fragment {
    private static final String INFO = "PAYINFO";
    private String account;
    private String gamename;
    private int exchange_rate;
    private PayInfo info;
    private TextView tv_account, tv_gamename, tv_payprice;
    private RecyclerView rv_paylist;
    private double payCount;


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are loaded only when arguments exist. Without arguments, info stays null and
        // onCreateView fails at info.getAmount().
        if (getArguments() != null) {
            gamename = PreferenceUtils.getGamename(getContext());
            exchange_rate = PreferenceUtils.getExchangeRate(getContext());
            account = PreferenceUtils.getUserName(getContext());
            info = (PayInfo) getArguments().getSerializable(INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String initview = null;
        // Screen type "1" selects the "_v" layout and anything else selects "_h". This matches the
        // orientation that PaymentView requests from the same preference.
        if (PreferenceUtils.getScreenType(getActivity()).equalsIgnoreCase("1")) {
            initview = "fragment_payment_v";
        } else {
            initview = "fragment_payment_h";
        }


        // Layouts and ids are resolved by name through ResUtils, so these strings must match the
        // resource names exactly. Inflating with a null parent means the root's layout params from
        // the XML are not applied.
        View view = inflater.inflate(ResUtils.layout(getContext(), initview), null);
        tv_account = view.findViewById(ResUtils.id(getContext(), "activity_payment_left_account_text"));
        tv_payprice = view.findViewById(ResUtils.id(getContext(), "activity_payment_left_money_text"));
        tv_gamename = view.findViewById(ResUtils.id(getContext(), "activity_payment_left_game_text"));
        rv_paylist = view.findViewById(ResUtils.id(getContext(), "activity_payment_right_paywaylist"));

        tv_account.setText(account);
        tv_gamename.setText(gamename);
        // The displayed price is the raw amount divided by the stored exchange rate. For example,
        // an amount of 600 with a rate of 100 shows "6.0".
        payCount = info.getAmount() / exchange_rate;
        tv_payprice.setText(String.valueOf(payCount));


        // Rows come from PaymentAdapter, which is built on the host activity and the same PayInfo.
        // Results of any payment a row starts therefore come back to the activity, not to this
        // fragment.
        rv_paylist.setAdapter(new PaymentAdapter(getActivity(), info));
        rv_paylist.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_paylist.setItemAnimator(new DefaultItemAnimator());
        rv_paylist.addItemDecoration(new RecycleViewItemDec(getActivity(), 1));
        // Tells RecyclerView that its own size does not change when adapter contents change, so it
        // can skip re-measuring itself.
        rv_paylist.setHasFixedSize(true);
        return view;
    }


}
