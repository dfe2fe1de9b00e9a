/*
 * Base for every SDK test. Before each test it starts BackendStub, saves the http.proxyPort value
 * found after that start, builds a plain Activity and fixes ANDROID_ID; after each test it puts
 * the port back. Helpers let tests point the proxy elsewhere, poll while running main-looper work,
 * find started intents, click views by resource name, and run MTSingleSDK.init until its listener
 * answers.
 */
package com.lanleto.mtsdk_library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.lanleto.mtsdk_library.utils.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.BackendStub;

/**
 * Starts the backend stand-in, and signs in as a game would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected static final String APPID = "1001";
    protected BackendStub stub;
    protected Activity activity;
    private String stubPort;

    @Before
    public void startStub() throws Exception {
        stub = BackendStub.start();
        // The port is saved so that proxyBackAtTheStub can undo any proxyAt made during the test.
        stubPort = System.getProperty("http.proxyPort");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed ANDROID_ID makes anything the SDK derives from it the same in every run.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @After
    public void proxyBackAtTheStub() {
        // System properties are shared by the whole JVM, so without this restore a test aimed at a
        // closed port would break the tests after it.
        System.setProperty("http.proxyPort", stubPort);
    }

    /** points the JVM's HTTP proxy, and so every host, at this local port until the test ends */
    protected static void proxyAt(int port) {
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** a local port that refuses connections */
    protected static int closedPort() throws IOException {
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** idles the main looper until the condition holds, for 10 s at most */
    public static void waitFor(BooleanSupplier condition) {
        // The loop runs about every 20 ms, idling the main looper so main-thread callbacks run,
        // until the condition holds or 10000 ms pass.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** the next intent that the test's activity started for cls, skipping others */
    protected Intent nextStarted(Class<?> cls) {
        // Reading the queue consumes it, so intents for other classes are dropped; the method
        // returns null when none match.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    public static void click(Activity activity, String id) {
        activity.findViewById(ResUtils.id(activity, id)).performClick();
    }

    public static void click(Dialog dialog, String id) {
        dialog.findViewById(ResUtils.id(dialog.getContext(), id)).performClick();
    }

    protected void grantPhoneState() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** MTSingleSDK.init; returns what the init listener got */
    protected int init(String appid, int screenType) {
        // -1 means no answer yet; a listener that never fires makes waitFor fail after 10 s.
        AtomicInteger code = new AtomicInteger(-1);
        MTSingleSDK.getInstance().init(activity, appid, "demo-key", screenType, code::set);
        waitFor(() -> code.get() != -1);
        return code.get();
    }

    /** init of the game in stubs/game.properties, with READ_PHONE_STATE granted */
    protected int signIn(int screenType) {
        grantPhoneState();
        return init(APPID, screenType);
    }
}
