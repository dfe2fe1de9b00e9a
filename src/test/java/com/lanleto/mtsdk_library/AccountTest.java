/*
 * Exercises the account calls of HttpBaseMethod, HttpToolMethod and HttpPayMethod against
 * BackendStub: registering, login, password change, phone binding and reset, token login, logout,
 * avatar download, event records and connect timeouts. Each call is handed a Result subscriber,
 * and the test blocks on Result.await, which idles the main looper until the subscriber ends.
 * Before every test the SDK is signed in and a new user is registered with password pw1, so each
 * test has its own account. A refusal is checked as a null result plus the toast text the SDK
 * shows.
 */
package com.lanleto.mtsdk_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lanleto.mtsdk_library.entity.ChannelInfo;
import com.lanleto.mtsdk_library.entity.GameInfo;
import com.lanleto.mtsdk_library.entity.SendCodeInfo;
import com.lanleto.mtsdk_library.entity.UserInfo;
import com.lanleto.mtsdk_library.http.HttpBaseMethod;
import com.lanleto.mtsdk_library.http.HttpPayMethod;
import com.lanleto.mtsdk_library.http.HttpToolMethod;
import com.lanleto.mtsdk_library.presenter.FunctionImple;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class AccountTest extends SdkTestCase {
    private final HttpBaseMethod http = HttpBaseMethod.getInstance();
    /**
     * Set in signInAndRegister with a System.nanoTime suffix, so each test and each run registers
     * a name that is not yet taken.
     */
    private String name;

    /** a subscriber whose outcome a test waits for */
    static class Result<T> extends Subscriber<T> {
        /**
         * Volatile so that writes made on the thread delivering the subscriber's calls are seen by
         * the test thread polling them in await.
         */
        volatile T value;
        volatile Throwable error;
        volatile boolean done;

        @Override
        public void onCompleted() {
            // Both onCompleted and onError set done, so await ends on either outcome.
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onNext(T t) {
            // Only the last value is kept; a call that completes without onNext leaves value null,
            // which assertRefused relies on.
            value = t;
        }

        /**
         * Polls done through waitFor, so it fails with "timed out" after 10 s. An error is
         * rethrown as an AssertionError that keeps its cause. Otherwise it returns value, which
         * may be null.
         */
        T await() {
            waitFor(() -> done);
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }
    }

    @Before
    public void signInAndRegister() {
        // 0 is the init listener's success code; registration needs a signed-in SDK.
        assertEquals(0, signIn(1));
        name = "player" + System.nanoTime();
        ChannelInfo channel = new FunctionImple().getChannelInfo(activity);
        Result<UserInfo> registered = new Result<>();
        http.register(registered, activity, channel, name, "pw1", "1");
        // The registration counts as done only if the server returns a user with exactly the
        // requested name.
        assertEquals(name, registered.await().getUname());
    }

    private UserInfo login(String pwd) {
        Result<UserInfo> result = new Result<>();
        http.login(result, activity, name, pwd, "1");
        return result.await();
    }

    /**
     * A refusal completes without a value. The toast is waited for rather than checked once, and
     * it must equal the message exactly.
     */
    private void assertRefused(Result<?> result, String message) {
        assertNull(result.await());
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerLoginAndChangePassword() throws Exception {
        // Registering the same name a second time must be refused with the taken-name toast.
        Result<UserInfo> again = new Result<>();
        http.register(again, activity, new FunctionImple().getChannelInfo(activity), name, "pw9", "1");
        assertRefused(again, "the user name " + name + " is taken");

        UserInfo user = login("pw1");
        assertNotNull(user.getUid());
        // A wrong old password gives a body containing "ret":0. The right one gives "ret":1, after
        // which pw2 logs in to the same uid and pw1 is refused.
        Result<ResponseBody> wrongOld = new Result<>();
        http.changepass(wrongOld, activity, name, "nope", "pw2", user.getSessionid());
        assertTrue(wrongOld.await().string().contains("\"ret\":0"));
        Result<ResponseBody> changed = new Result<>();
        http.changepass(changed, activity, name, "pw1", "pw2", user.getSessionid());
        assertTrue(changed.await().string().contains("\"ret\":1"));
        assertEquals(user.getUid(), login("pw2").getUid());
        Result<UserInfo> old = new Result<>();
        http.login(old, activity, name, "pw1", "1");
        assertRefused(old, "wrong user name or password");
    }

    @Test
    public void bindPhoneThenResetThePasswordByPhone() {
        UserInfo user = login("pw1");
        // A new account starts with getBindPhone equal to 0.
        assertEquals(0, user.getBindPhone());
        Result<JSONObject> sent = new Result<>();
        http.bindPhoneCode(sent, activity, name, "13800000000", user.getSessionid());
        assertNotNull(sent.await());
        Result<JSONObject> wrong = new Result<>();
        http.bindPhone(wrong, activity, name, "000000x", user.getSessionid());
        assertRefused(wrong, "wrong code");
        Result<JSONObject> bound = new Result<>();
        // stub.code(name) reads the code that BackendStub issued to this user, so the right code
        // is known without a phone.
        http.bindPhone(bound, activity, name, stub.code(name), user.getSessionid());
        assertNotNull(bound.await());
        assertEquals(1, login("pw1").getBindPhone());

        // sendCode for a number other than the bound one is refused. The bound number returns the
        // session that the reset steps share.
        Result<SendCodeInfo> code = new Result<>();
        http.sendCode(code, activity, name, "13900000000");
        assertRefused(code, "this phone is not bound to the account");
        http.sendCode(code = new Result<>(), activity, name, "13800000000");
        String resetSession = code.await().getSessionid();
        // repass before checkPhone is refused, so the order must be sendCode, then checkPhone with
        // the code, then repass in the same session.
        Result<JSONObject> early = new Result<>();
        http.repass(early, activity, name, "pw3", resetSession);
        assertRefused(early, "the code is not checked");
        Result<JSONObject> checked = new Result<>();
        http.checkPhone(checked, activity, name, stub.code(name), resetSession);
        assertNotNull(checked.await());
        Result<JSONObject> reset = new Result<>();
        http.repass(reset, activity, name, "pw3", resetSession);
        assertNotNull(reset.await());
        assertNotNull(login("pw3"));
    }

    @Test
    public void tokenLoginKeepsItsUserAndLogoutEndsTheSession() throws Exception {
        // Two token logins with the same openid but different tokens must return the same uid.
        Result<UserInfo> first = new Result<>();
        http.oauthor(first, activity, "qq", "token-1", "openid-1");
        String uid = first.await().getUid();
        Result<UserInfo> second = new Result<>();
        http.oauthor(second, activity, "qq", "token-2", "openid-1");
        assertEquals(uid, second.await().getUid());
        // stub.account returns non-null only while the session is open; after logout it must be
        // null.
        assertNotNull(stub.account(second.value.getSessionid()));

        Result<ResponseBody> logout = new Result<>();
        http.logout(logout, activity);
        assertTrue(logout.await().string().contains("\"ret\":1"));
        assertNull(stub.account(second.value.getSessionid()));
    }

    @Test
    public void avatarIsTheServedImage() {
        Result<Bitmap> avatar = new Result<>();
        // The host is served through the proxy by BackendStub; a 20 by 10 bitmap shows that the
        // body was decoded as the served image.
        http.getAvatar(avatar, "http://www.gamesdk.example/avatar.png");
        Bitmap bitmap = avatar.await();
        assertEquals(20, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());
    }

    @Test
    public void analysisAndBackupAreRecordedWithTheirFields() {
        Result<ResponseBody> analysis = new Result<>();
        // BackendStub stores each call under its first argument, "event" or "backup", so the
        // fields can be read back from stub.records.
        HttpToolMethod.getInstance().analysis(analysis, "event", "1001", name, "Demo Game", "1", "{\"n\":1}");
        analysis.await();
        Result<ResponseBody> backup = new Result<>();
        HttpToolMethod.getInstance().backupdata(backup, "backup", "10001", name, "1", "secret", "13800000000", "99", "tok");
        backup.await();
        Map<String, String> a = stub.records("event").get(0);
        assertEquals(name, a.get("user_name"));
        assertEquals("{\"n\":1}", a.get("data"));
        Map<String, String> b = stub.records("backup").get(0);
        assertEquals("13800000000", b.get("mobile"));
        assertEquals("99", b.get("ts"));
    }

    @Test
    public void aHostThatTakesNoConnectionIsGivenUpAfterTheConnectTimeout() throws Exception {
        // a listener that never accepts, its backlog filled: further connections to it wait
        try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket first = new Socket(full.getInetAddress(), full.getLocalPort());
                Socket second = new Socket(full.getInetAddress(), full.getLocalPort())) {
            // Every HTTP request now goes to the full listener, so each connect waits in its queue
            // and can only end by timing out.
            proxyAt(full.getLocalPort());
            Result<UserInfo> login = new Result<>();
            http.login(login, activity, name, "pw1", "1");
            Result<GameInfo> gameInfo = new Result<>();
            HttpPayMethod.getInstance().initGameInfo(gameInfo, activity, "gameInfo");
            Result<ResponseBody> analysis = new Result<>();
            HttpToolMethod.getInstance().analysis(analysis, "event", "1001", name, "Demo Game", "1", "{}");
            // All three clients must end with SocketTimeoutException rather than hang; waitFor's
            // 10 s limit bounds how long each connect timeout may be.
            for (Result<?> call : List.of(login, gameInfo, analysis)) {
                waitFor(() -> call.done);
                assertTrue(String.valueOf(call.error), call.error instanceof SocketTimeoutException);
            }
        }
    }
}
