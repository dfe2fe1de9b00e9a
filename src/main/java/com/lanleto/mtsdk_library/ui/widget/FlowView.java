/*
 * An ImageView placed in its own window through the activity's WindowManager; show adds that
 * window once and then only toggles visibility, and destroy removes it. The added flag tracks
 * whether the view is attached, so the calls may repeat in any order.
 */
package com.lanleto.mtsdk_library.ui.widget;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanleto.mtsdk_library.utils.ResUtils;

/**
 * The floating button: an application window over the game's activity, added through the
 * activity's WindowManager, so no overlay permission is needed.
 */
public class FlowView extends ImageView {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private boolean added;

    public FlowView(Activity activity) {
        super(activity);
        windowManager = activity.getWindowManager();
        setImageResource(ResUtils.drawable(activity, "wd_float_icon"));
        // TYPE_APPLICATION ties the window to the activity, and FLAG_NOT_FOCUSABLE leaves keys and
        // focus with the game.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Left and top gravity make params.x and params.y offsets from the top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
    }

    public void show() {
        if (!added) {
            windowManager.addView(this, params);
            added = true;
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void destroy() {
        if (added) {
            windowManager.removeView(this);
            added = false;
        }
    }
}
