/*
 * Checks the sign-in done by MTSingleSDK.init. Success gives code 0, a session that BackendStub
 * knows, and the game's name and exchange rate saved in PreferenceUtils; uploadGameInfo then adds
 * a loginlog record. Further cases cover a refused permission, an unknown appid, the permission
 * request on API 23, and a guest registration that cannot connect.
 */
package com.lanleto.mtsdk_library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;

import com.lanleto.mtsdk_library.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

public class SignInTest extends SdkTestCase {

    @Test
    public void initSignsInAndGameInfoIsUploaded() {
        assertEquals(0, signIn(1));
        String uid = MTSingleSDK.getInstance().getUid(activity);
        String session = MTSingleSDK.getInstance().getSessionID(activity);
        String uname = PreferenceUtils.getUserName(activity);
        // stub.account maps the session to the uid and user name that the SDK stored.
        assertArrayEquals(new String[] {uid, uname}, stub.account(session));
        assertEquals("Demo Game", PreferenceUtils.getGamename(activity));
        assertEquals(10, PreferenceUtils.getExchangeRate(activity));

        // Counting first lets the test wait for the one record that this upload adds.
        int before = stub.records("loginlog").size();
        MTSingleSDK.getInstance().uploadGameInfo(activity, "s1");
        waitFor(() -> stub.records("loginlog").size() > before);
        List<Map<String, String>> logs = stub.records("loginlog");
        assertEquals("s1", logs.get(logs.size() - 1).get("server_id"));
        assertEquals(uname, logs.get(logs.size() - 1).get("uname"));
    }

    @Test
    public void aPlayerWhoRefusesThePermissionStillSignsIn() {
        // READ_PHONE_STATE is not granted here, yet init still answers 0 with a live session.
        assertEquals(0, init(APPID, 0));
        assertFalse(PreferenceUtils.getPermission(activity, Manifest.permission.READ_PHONE_STATE));
        assertNotNull(stub.account(MTSingleSDK.getInstance().getSessionID(activity)));
    }

    @Test
    public void anUnknownAppIdShowsTheServersMessageAndSignsNoOneIn() {
        grantPhoneState();
        int[] code = {-1};
        // For an unknown appid the server's message is shown as a toast, the listener is never
        // called and no uid is stored.
        MTSingleSDK.getInstance().init(activity, "9999", "key", 1, c -> code[0] = c);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("unknown appid 9999", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, code[0]);
        assertNull(MTSingleSDK.getInstance().getUid(activity));
    }

    @Test
    public void onApi23ThePlayerIsAskedForThePermissions() {
        int sdk = Build.VERSION.SDK_INT;
        int[] code = {-1};
        // SDK_INT is forced to 23 only around the init call and is restored in finally, so later
        // tests see the real value. The permission request is checked afterwards, so it must be
        // made inside init.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            MTSingleSDK.getInstance().init(activity, APPID, "demo-key", 1, c -> code[0] = c);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        waitFor(() -> code[0] != -1);
        assertEquals(0, code[0]);
    }

    @Test
    public void aGuestRegistrationThatFailsIsShownToThePlayer() throws Exception {
        // With the proxy on a closed port, the connection error's text is shown to the player and
        // the listener is never called.
        proxyAt(closedPort());
        int[] code = {-1};
        MTSingleSDK.getInstance().init(activity, APPID, "demo-key", 1, c -> code[0] = c);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
        assertEquals(-1, code[0]);
    }
}
