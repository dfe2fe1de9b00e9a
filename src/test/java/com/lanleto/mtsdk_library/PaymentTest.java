/*
 * Runs the payment flow end to end. MTSingleSDK.pay starts PaymentView; the test picks a way in
 * its list; BackendStub records the order; PayProvider answers as the provider's screen; and the
 * pay listener's code lands in codes. The codes checked are 110 when the provider leaves the order
 * unpaid, 111 paid, 109 waiting, 107 failed or not placed, 108 for a test-mode order, and 113 when
 * the player leaves through back and confirm. Helpers must be called in order: openPayment, then
 * pick or payWith, which needs the controller and payment fields it sets.
 */
package com.lanleto.mtsdk_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.mtsdk_library.entity.PayInfo;
import com.lanleto.mtsdk_library.presenter.PaymentAdapter;
import com.lanleto.mtsdk_library.ui.Payment.PaymentView;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;
import com.lanleto.mtsdk_library.utils.ResUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.BackendStub;
import stub.PayProvider;

public class PaymentTest extends SdkTestCase {
    /**
     * The order must match the rows of the pay-way list, because pick clicks the child at the
     * way's index in this array.
     */
    private static final String[] WAYS = {"alipay", "wechat", "tenpay", "upmp", "jdpay"};
    /**
     * CopyOnWriteArrayList lets the listener add codes while the test thread reads and removes
     * them, with no lock.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private ActivityController<PaymentView> controller;
    private PaymentView payment;

    @After
    public void resetProviders() {
        // PayProvider.answers is static, so it is cleared after each test to stop scripted answers
        // carrying over.
        PayProvider.answers.clear();
    }

    private PaymentView openPayment() {
        PayInfo info = new PayInfo();
        info.setAppId(APPID);
        info.setAmount(600);
        info.setCpServerId("s1");
        info.setCpOrderId("cp-1");
        info.setExtrend("gems");
        MTSingleSDK.getInstance().pay(activity, info, codes::add);
        // Robolectric does not launch started activities itself, so the intent pay sent from
        // activity is fetched with nextStarted and built here.
        controller = Robolectric.buildActivity(PaymentView.class, nextStarted(PaymentView.class)).setup();
        payment = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return payment;
    }

    private String text(String id) {
        return ((TextView) payment.findViewById(ResUtils.id(payment, id))).getText().toString();
    }

    private RecyclerView ways() {
        return payment.findViewById(ResUtils.id(payment, "activity_payment_right_paywaylist"));
    }

    /** picks a pay way and waits for the pay host to hold its order */
    private Map<String, String> pick(String way) {
        // The new order's index is the old count, so the order placed by this click is read at
        // index before.
        int before = stub.orders.size();
        ways().getChildAt(List.of(WAYS).indexOf(way)).performClick();
        waitFor(() -> stub.orders.size() > before);
        return stub.orders.get(before);
    }

    /** the provider's screen runs and its answer comes back, as Android would bring it */
    private void providerAnswers() {
        // Waits until PaymentView has started the provider's activity, then takes that intent off
        // the queue.
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent toProvider = shadowOf(payment).getNextStartedActivity();
        PayProvider provider = Robolectric.buildActivity(PayProvider.class, toProvider).setup().get();
        // The provider replies either by starting an activity, which is delivered as a new intent
        // to PaymentView, or by setting a result, which is delivered as an activity result.
        Intent back = shadowOf(provider).getNextStartedActivity();
        if (back != null) {
            controller.newIntent(back);
        } else {
            shadowOf(payment).receiveResult(toProvider, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
        }
    }

    /** picks the way, lets its provider answer, and returns what the pay listener heard */
    private int payWith(String way) {
        Map<String, String> order = pick(way);
        // The alipay way needs no provider screen here, because its answer reaches the listener
        // without that step.
        if (!"alipay".equals(way)) {
            providerAnswers();
        }
        waitFor(() -> !codes.isEmpty());
        // PayProvider must have seen "way:orderid" for exactly the order BackendStub recorded.
        assertTrue(PayProvider.orders.contains(way + ":" + order.get("orderid")));
        // Removing the code makes the next payWith wait for a fresh one.
        return codes.remove(0);
    }

    @Test
    public void payShowsThePriceAndFiveWaysInTheGamesOrientation() {
        assertEquals(0, signIn(1));
        openPayment();
        // Screen type 1 from signIn gives portrait; screen type "0" below gives landscape with a
        // horizontal layout.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, payment.getRequestedOrientation());
        assertEquals(PreferenceUtils.getUserName(activity), text("activity_payment_left_account_text"));
        assertEquals("Demo Game", text("activity_payment_left_game_text"));
        // The amount of 600 divided by the signed-in game's exchange rate of 10 shows as 60.0.
        // Before sign-in the test below shows 600.0.
        assertEquals("60.0", text("activity_payment_left_money_text"));
        assertEquals(5, ways().getAdapter().getItemCount());
        assertEquals("支付宝", ((TextView) ways().getChildAt(0).findViewById(ResUtils.id(payment, "activity_payment_alipay"))).getText());

        PreferenceUtils.setScreenType(activity, "0");
        openPayment();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, payment.getRequestedOrientation());
        LinearLayout layout = (LinearLayout) ways().getParent();
        assertEquals(LinearLayout.HORIZONTAL, layout.getOrientation());
    }

    @Test
    public void beforeSignInThePaymentScreenStillShows() {
        openPayment();
        assertEquals("600.0", text("activity_payment_left_money_text"));
    }

    @Test
    public void eachWayPlacesAnOrderThatItsProviderLeavesUnpaid() {
        assertEquals(0, signIn(1));
        openPayment();
        for (String way : WAYS) {
            // Each way adds at least two analysis records, its button event and its result event,
            // before the loop moves on.
            int before = stub.records("analysis").size();
            assertEquals(way, 110, payWith(way));
            Map<String, String> order = stub.orders.get(stub.orders.size() - 1);
            assertEquals(way, order.get("do"));
            assertEquals("60", order.get("paymoney"));
            assertEquals("cp-1", order.get("merorderid"));
            assertEquals("1", order.get("agentid"));
            waitFor(() -> stub.records("analysis").size() >= before + 2);
        }
        StringBuilder events = new StringBuilder();
        for (Map<String, String> r : stub.records("analysis")) {
            events.append(r.get("data"));
        }
        // The data fields of all analysis records are joined, and each event name is searched for
        // with its quotes so that one name cannot match inside another.
        for (String event : new String[] {"view_payment_center", "btn_payment_alipay", "payment_alipay_result",
                "btn_payment_jdpay", "payment_jdpay_result", "payment_wxpay_result", "payment_unionpay_result",
                "payment_tenpay_result"}) {
            assertTrue(event, events.indexOf("\"" + event + "\"") >= 0);
        }
    }

    @Test
    public void providersAnswersReachTheListener() {
        assertEquals(0, signIn(1));
        // Each case gives the way, the scripted answer and the code the listener must get.
        Object[][] cases = {{"alipay", "paid", 111}, {"alipay", "wait", 109}, {"alipay", "fail", 107},
                {"jdpay", "paid", 111}, {"jdpay", "fail", 107}, {"wechat", "paid", 111}, {"wechat", "fail", 107},
                {"upmp", "paid", 111}, {"upmp", "fail", 107}, {"tenpay", "paid", 111}, {"tenpay", "fail", 107}};
        for (Object[] c : cases) {
            PayProvider.answers.put((String) c[0], (String) c[1]);
            openPayment();
            assertEquals(c[0] + " " + c[1], c[2], payWith((String) c[0]));
            shadowOf(Looper.getMainLooper()).idle();
            // Only a paid answer finishes the payment screen.
            assertEquals(c[0] + " " + c[1], "paid".equals(c[1]), payment.isFinishing());
        }
    }

    @Test
    public void anOrderThatCantBePlacedEndsAt107() throws Exception {
        assertEquals(0, signIn(1));
        openPayment();
        // The proxy moves to a closed port only after the screen has loaded, so it is placing the
        // order that fails, and it yields the single code 107.
        proxyAt(closedPort());
        ways().getChildAt(0).performClick();
        waitFor(() -> !codes.isEmpty());
        assertEquals(List.of(107), codes);
    }

    @Test
    public void aTestModeOrderEndsAt108() {
        // The last flag marks this game for test mode; init with it instead of APPID.
        stub.addGame(new BackendStub.Game("1002", "Test Game", 10, "1.0", true, activity.getPackageName(), "3002"));
        grantPhoneState();
        assertEquals(0, init("1002", 1));
        openPayment();
        int providerOrders = PayProvider.orders.size();
        // A test-mode order id contains "_TF_". It ends at 108 and finishes the screen without
        // reaching any provider, since PayProvider.orders does not grow.
        assertTrue(pick("alipay").get("orderid").contains("_TF_"));
        waitFor(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(108), codes.get(0));
        assertTrue(payment.isFinishing());
        assertEquals(providerOrders, PayProvider.orders.size());
    }

    @Test
    public void backAsksFirstAndConfirmLeavesWith113() {
        assertEquals(0, signIn(1));
        openPayment();
        // Back first asks; cancel closes the dialog and keeps the screen, while confirm leaves
        // with 113.
        click(payment, "wd_iv_title_left");
        click(ShadowDialog.getLatestDialog(), "wd_btn_dialog_cancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(payment.isFinishing());

        click(payment, "wd_iv_title_left");
        click(ShadowDialog.getLatestDialog(), "wd_btn_dialog_confirm");
        assertEquals(List.of(113), codes);
        assertTrue(payment.isFinishing());
    }

    @Test
    public void vouchersPayOnlyFromTheAccountsVouchers() {
        assertEquals(0, signIn(1));
        openPayment();
        PaymentAdapter adapter = (PaymentAdapter) ways().getAdapter();
        // The vouchers way is not in WAYS, so it is paid through the adapter directly.
        adapter.pay("vouchers");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not enough vouchers", ShadowToast.getTextOfLatestToast());
        // Without vouchers the payment is refused by toast and the listener hears nothing; after
        // 100 are granted the same call pays with 111.
        assertTrue(codes.isEmpty());

        stub.grantVouchers(PreferenceUtils.getUserName(activity), 100);
        adapter.pay("vouchers");
        waitFor(() -> !codes.isEmpty());
        assertEquals(List.of(111), codes);
        assertTrue(payment.isFinishing());
    }
}
