/*
 * Checks the SDK's update and exit windows under Robolectric against BackendStub. Sign-in fires an
 * update check. Once its HTTP call ends and the main looper idles, the test expects a
 * DialogActivity intent with INIT true and a saved gameid. Each test builds the dialog from the
 * started intent, clicks buttons by id and reads what the dialog started next. Exit windows come
 * from MTSingleSDK.exit, with INIT false.
 */
package com.lanleto.mtsdk_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.lanleto.mtsdk_library.okhttp.OkHttpUtils;
import com.lanleto.mtsdk_library.ui.single.Constants;
import com.lanleto.mtsdk_library.ui.single.DialogActivity;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateExitTest extends SdkTestCase {

    /** signs in, and lets the update host's answer arrive */
    private void signInAndCheckUpdate() {
        assertEquals(0, signIn(1));
        // Waits until OkHttp has no call in flight, then idles the main looper so that work the
        // answer posted to the main thread runs before any check.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogActivity open(Intent intent) {
        // setup() runs create, start and resume, so the dialog's buttons exist before a click.
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    @Test
    public void anOlderGameGetsTheUpdateWindow() throws Exception {
        signInAndCheckUpdate();
        Intent update = nextStarted(DialogActivity.class);
        assertTrue(update.getBooleanExtra(Constants.INIT, false));
        assertEquals("3001", PreferenceUtils.get(activity, Constants.GAMEID));

        DialogActivity dialog = open(update);
        click(dialog, "okButton");
        // With no MT_PACKAGENAME package installed, OK opens the download URL and finishes the
        // dialog.
        assertEquals(Uri.parse(Constants.MT_Download_URL), shadowOf(dialog).getNextStartedActivity().getData());
        assertTrue(dialog.isFinishing());

        // With that package installed at 1.7.5, OK instead starts the package's GameInfoActivity
        // action and carries the gameid as an extra.
        PackageInfo market = new PackageInfo();
        market.packageName = Constants.MT_PACKAGENAME;
        market.versionName = "1.7.5";
        shadowOf(activity.getPackageManager()).installPackage(market);
        dialog = open(update);
        click(dialog, "okButton");
        Intent gamePage = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Constants.MT_PACKAGENAME + ".ui.GameInfoActivity", gamePage.getAction());
        assertEquals("3001", gamePage.getStringExtra("gameid"));

        // At 1.7, OK launches the package's launcher activity instead. The Main component and its
        // MAIN/LAUNCHER filter are registered so that a launch intent for the package can resolve
        // to it.
        market.versionName = "1.7";
        shadowOf(activity.getPackageManager()).installPackage(market);
        ComponentName launcher = new ComponentName(Constants.MT_PACKAGENAME, Constants.MT_PACKAGENAME + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);
        dialog = open(update);
        click(dialog, "okButton");
        assertEquals(launcher, shadowOf(dialog).getNextStartedActivity().getComponent());

        dialog = open(update);
        click(dialog, "cancelButton");
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void aCurrentGameGetsNoUpdateWindow() {
        // Raises this app's versionName to 2.0 before sign-in. The test relies on the stub's
        // configured latest version not being newer, so the update host answers 304 and no gameid
        // is saved.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.0";
        signInAndCheckUpdate();
        assertNull(nextStarted(DialogActivity.class));
        assertNull(PreferenceUtils.get(activity, Constants.GAMEID));
    }

    @Test
    public void exitButtonsSendTheirStatusAndCallTheListener() {
        signInAndCheckUpdate();
        final List<String> calls = new ArrayList<>();
        BaseFunctionListener.ExitListener listener = new BaseFunctionListener.ExitListener() {
            @Override
            public void Comfirm() {
                calls.add("confirm");
            }

            @Override
            public void Cancel() {
                calls.add("cancel");
            }
        };
        String[][] buttons = {{"cancelButton", "4"}, {"okButton", "1"}, {"xButton", "3"}};
        for (String[] button : buttons) {
            MTSingleSDK.getInstance().exit(activity, listener);
            Intent exit = nextStarted(DialogActivity.class);
            // INIT false marks the exit window; the update window carried true.
            assertFalse(exit.getBooleanExtra(Constants.INIT, true));
            DialogActivity dialog = open(exit);
            // BackendStub never clears its records, so the count taken before the click is the
            // index of the first record the click adds.
            int before = stub.records("game_sdk").size();
            click(dialog, button[0]);
            assertTrue(dialog.isFinishing());
            // The upload is asynchronous, so the test polls until the new record arrives.
            waitFor(() -> stub.records("game_sdk").size() > before);
            Map<String, String> sent = stub.records("game_sdk").get(before);
            assertEquals(button[1], sent.get("status"));
            assertEquals("3001", sent.get("gameid"));
            Intent page = shadowOf(dialog).getNextStartedActivity();
            // Only okButton starts an activity, which is the download URL.
            assertEquals("okButton".equals(button[0]) ? Uri.parse(Constants.MT_Download_URL) : null,
                    page == null ? null : page.getData());
        }
        // cancelButton calls Cancel, okButton calls Comfirm, and xButton calls neither, in the
        // loop's order.
        assertEquals(List.of("cancel", "confirm"), calls);
    }
}
