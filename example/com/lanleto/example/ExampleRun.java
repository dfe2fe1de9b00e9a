/*
 * Drives the example game under Robolectric end to end: it starts the backend, sets a device id
 * and the phone-state permission, then creates ExampleGame and pumps the main looper until init
 * has answered and a screen was started. It prints the sign-in results, opens the payment screen
 * from the intent that buyGems started and prints its labels and pay ways, then quits and reports
 * whether the exit dialog opened.
 */
package com.lanleto.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanleto.mtsdk_library.MTSingleSDK;
import com.lanleto.mtsdk_library.ui.Payment.PaymentView;
import com.lanleto.mtsdk_library.ui.single.DialogActivity;
import com.lanleto.mtsdk_library.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.logging.Level;
import java.util.logging.Logger;

import stub.BackendStub;

/**
 * Runs ExampleGame under Robolectric, the Android host here, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Held in a static field because java.util.logging keeps loggers only weakly, so a level set
     * on an unreferenced logger could be lost.
     */
    private static final Logger OKHTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    @Test
    public void run() throws Exception {
        // Started before the activity so the requests init sends have a server to reach.
        BackendStub.start();
        // the device: its own id, which Robolectric leaves unset, and a player who allowed the phone state
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // OkHttp's request log would hide what the game prints
        OKHTTP_LOG.setLevel(Level.WARNING);
        ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
        // Waits at most 500 rounds of 20 ms, about 10 s; peekNextStartedActivity leaves the intent
        // queued for the print below. Each round sleeps to let OkHttp's threads finish, then idles
        // the main looper to run the callbacks they posted.
        for (int i = 0; i < 500 && (game.initCode == null || shadowOf(game).peekNextStartedActivity() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("init code: " + game.initCode);
        System.out.println("uid: " + MTSingleSDK.getInstance().getUid(game));
        System.out.println("session id: " + MTSingleSDK.getInstance().getSessionID(game));
        // getNextStartedActivity takes the intent off the queue, so the next read sees only what
        // buyGems starts.
        System.out.println("update window opened: " + opened(game.getApplicationContext(), shadowOf(game).getNextStartedActivity()));

        game.buyGems();
        PaymentView payment = Robolectric.buildActivity(PaymentView.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("payment screen: account " + text(payment, "activity_payment_left_account_text")
                + ", game " + text(payment, "activity_payment_left_game_text")
                + ", price " + text(payment, "activity_payment_left_money_text"));
        // Only rows the RecyclerView has laid out are children, so pay ways off screen are not
        // printed.
        RecyclerView ways = payment.findViewById(ResUtils.id(payment, "activity_payment_right_paywaylist"));
        for (int i = 0; i < ways.getChildCount(); i++) {
            System.out.println("  pay way: " + ((TextView) ways.getChildAt(i).findViewById(ResUtils.id(payment, "activity_payment_alipay"))).getText());
        }

        game.quit();
        System.out.println("exit window opened: " + opened(game.getApplicationContext(), shadowOf(game).getNextStartedActivity()));
    }

    /**
     * Gives yes only for an intent whose component is DialogActivity, and no for a null intent or
     * any other screen; the dialog is then built and its fortuneText1 text quoted.
     */
    private static String opened(android.content.Context context, Intent intent) {
        if (intent == null || !DialogActivity.class.getName().equals(intent.getComponent().getClassName())) {
            return "no";
        }
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        return "yes, \"" + text(dialog, "fortuneText1") + "\"";
    }

    private static CharSequence text(android.app.Activity activity, String id) {
        return ((TextView) activity.findViewById(ResUtils.id(activity, id))).getText();
    }
}
