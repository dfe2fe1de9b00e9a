/*
 * Drives the SDK's own widgets under Robolectric: the floating button of WdFloatCenter,
 * WdExitDialog, WdBaseDialog, PaymentView's binding prompt and MiceEditText's right-hand icon.
 * Views are found by resource name through ResUtils and clicked with SdkTestCase.click. Handlers
 * built by record append their names to clicks, so a single list assertion checks both which
 * handlers ran and in what order.
 */
package com.lanleto.mtsdk_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.lanleto.mtsdk_library.entity.PayInfo;
import com.lanleto.mtsdk_library.presenter.WdFloatCenter;
import com.lanleto.mtsdk_library.ui.Payment.PaymentView;
import com.lanleto.mtsdk_library.ui.widget.FlowView;
import com.lanleto.mtsdk_library.ui.widget.MiceEditText;
import com.lanleto.mtsdk_library.ui.widget.WdBaseDialog;
import com.lanleto.mtsdk_library.ui.widget.WdExitDialog;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;
import com.lanleto.mtsdk_library.utils.ResUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ControlsTest extends SdkTestCase {
    private final List<String> clicks = new ArrayList<>();

    private View.OnClickListener record(final String name) {
        return v -> clicks.add(name);
    }

    /**
     * Scans every view that Robolectric's WindowManagerGlobal holds, so it finds a FlowView added
     * straight to the window manager and not only one inside an activity layout.
     */
    private static List<View> floatingButtons() {
        List<View> found = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof FlowView) {
                found.add(view);
            }
        }
        return found;
    }

    @Test
    public void floatingButtonShowsOnceHidesAndIsRemoved() {
        WdFloatCenter center = WdFloatCenter.getInstance(activity);
        center.showFloatingView();
        // A second showFloatingView must not add a second view; the size check below expects
        // exactly 1.
        center.showFloatingView();
        assertEquals(1, floatingButtons().size());
        View button = floatingButtons().get(0);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(((FlowView) button).getDrawable());
        // Hiding only sets the view to GONE; the view stays among the window views until destroy.
        center.hideFloatingView();
        assertEquals(View.GONE, button.getVisibility());
        center.destroy();
        // Idling the main looper lets queued work run before the window list is checked for
        // removal.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatingButtons().isEmpty());
    }

    @Test
    public void exitDialogShowsALineAndRunsItsHandlers() {
        WdExitDialog dialog = new WdExitDialog(activity).setIvCloseClick(record("close"))
                .setBtnExitClick(record("exit")).setBtnMoreClick(record("more")).setLlContentClick(record("content"));
        dialog.show();
        assertTrue(dialog.isShowing());
        CharSequence line = ((TextView) dialog.findViewById(
                ResUtils.id(activity, "wd_tv_exit_content"))).getText();
        // The exit line must end with ">>"; the message shows the actual text if it does not.
        assertTrue(line.toString(), line.toString().endsWith(">>"));
        // The ids are clicked in the same order as the expected list, so the check also shows that
        // each id is wired to its own handler.
        for (String id : new String[] {"wd_iv_exit_close", "wd_btn_exit_logout", "wd_btn_exit_more", "wd_ll_exit_content"}) {
            click(dialog, id);
        }
        assertEquals(List.of("close", "exit", "more", "content"), clicks);
    }

    @Test
    public void baseDialogShowsItsPartsAndClosesOnATapOutsideOnlyWhileCancelable() {
        WdBaseDialog dialog = new WdBaseDialog(activity).setDialogTitle("Title").setDialogMessage("Message")
                .setBtnConfirm("Yes").setBtnCancleText("No")
                .setBtnConfirmClick(record("confirm")).setBtnCancleClick(record("cancel"));
        dialog.show();
        assertEquals("Title", text(dialog, "wd_tv_dialog_top_title"));
        assertEquals("Message", text(dialog, "wd_tv_dialog_top_message"));
        assertEquals("Yes", text(dialog, "wd_btn_dialog_confirm"));
        assertEquals("No", text(dialog, "wd_btn_dialog_cancel"));
        click(dialog, "wd_btn_dialog_confirm");
        click(dialog, "wd_btn_dialog_cancel");
        assertEquals(List.of("confirm", "cancel"), clicks);

        // While the dialog is not cancelable, a click on the root layout wd_rl_dialog_main leaves
        // it showing; once it is cancelable, the same click dismisses it.
        dialog.isCancelable(false);
        click(dialog, "wd_rl_dialog_main");
        assertTrue(dialog.isShowing());
        dialog.isCancelable(true);
        click(dialog, "wd_rl_dialog_main");
        assertFalse(dialog.isShowing());
    }

    private static String text(WdBaseDialog dialog, String id) {
        return ((TextView) dialog.findViewById(
                ResUtils.id(dialog.getContext(), id))).getText().toString();
    }

    @Test
    public void tipBindingOffersBindingOnlyToAnUnboundAccount() {
        // PaymentView reads this PayInfo from the "PAYINFO" extra; only the amount is set, because
        // only the binding prompt is used here.
        PayInfo info = new PayInfo();
        info.setAmount(600);
        Intent intent = new Intent(activity, PaymentView.class).putExtra("PAYINFO", info);
        PaymentView payment = Robolectric.buildActivity(PaymentView.class, intent).setup().get();
        payment.tipBinding();
        WdBaseDialog offer = (WdBaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // For an account that is not bound, cancelling the offered binding dialog finishes the
        // payment screen.
        click(offer, "wd_btn_dialog_cancel");
        assertTrue(payment.isFinishing());

        PreferenceUtils.setBinding(activity, true);
        PaymentView bound = Robolectric.buildActivity(PaymentView.class, intent).setup().get();
        bound.tipBinding();
        assertTrue(bound.isFinishing());
        // With binding stored, tipBinding finishes at once and shows no new dialog, since the
        // latest dialog is still the earlier offer.
        assertEquals(offer, ShadowDialog.getLatestDialog());
    }

    /** a touch on the field's right-hand icon */
    private static boolean touchIcon(MiceEditText edit) {
        // The touch lands 2 px left of where the right padding starts, at half height; with the
        // 300 px width set in field, x is 298 minus paddingRight.
        int x = edit.getWidth() - edit.getPaddingRight() - 2;
        // The result of onTouchEvent is returned so that tests can assert the touch was consumed.
        return edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, edit.getHeight() / 2f, 0));
    }

    private MiceEditText field(String type) {
        MiceEditText edit = new MiceEditText(activity);
        edit.setEditType(activity, type);
        activity.setContentView(edit);
        // An exact 300 by 80 measure and layout give the field a real size; without them getWidth
        // and getHeight are 0 and touchIcon would miss.
        edit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 300, 80);
        edit.requestFocus();
        // Text is set after focus is requested, and index 2 of getCompoundDrawables, the
        // right-hand icon, must then be present for every type.
        edit.setText("abc");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(type, edit.getCompoundDrawables()[2]);
        return edit;
    }

    @Test
    public void accountFieldsIconActsByType() {
        MiceEditText login = field("login");
        assertTrue(touchIcon(login));
        // For the login type the icon clears the text and then disappears.
        assertEquals("", login.getText().toString());
        assertNull(login.getCompoundDrawables()[2]);

        MiceEditText password = field("password");
        password.setMiceCallBack(() -> clicks.add("forget"));
        // For the password type the icon only calls the MiceCallBack.
        assertTrue(touchIcon(password));
        assertEquals(List.of("forget"), clicks);

        MiceEditText regist = field("regist");
        // For the regist type each tap toggles the input type between a visible and a masked
        // password, so two taps restore the masked type.
        assertTrue(touchIcon(regist));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, regist.getInputType());
        assertTrue(touchIcon(regist));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, regist.getInputType());
    }
}
