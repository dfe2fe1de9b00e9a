/*
 * Shows one dialog in two modes, chosen by the boolean INIT extra. By default it is an exit
 * prompt; when the extra is true it is an update prompt that restyles the same layout. Buttons are
 * told apart by comparing the clicked view id with ids looked up by name through ResUtils.
 * Exit-mode clicks report a status code through SingleSDK.upLoadInfo and may notify the exit
 * listener held by MTSingleSDK. The confirm paths then open the market app if it is installed, or
 * the download page in a browser, and every path that leaves the dialog calls finish.
 */
package com.lanleto.mtsdk_library.ui.single;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.mtsdk_library.MTSingleSDK;
import com.lanleto.mtsdk_library.utils.AppUtil;
import com.lanleto.mtsdk_library.utils.LogUtils;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;
import com.lanleto.mtsdk_library.utils.ResUtils;

public class DialogActivity extends Activity implements View.OnClickListener {

    RelativeLayout mDialogBackground;
    Button mCancelButton;
    Button mOkButton;
    Button mCloseButton;
    TextView mTitleTxt;
    TextView mContentTxt;
    /**
     * True in update mode. It is read once in onCreate and steers both the look and every click
     * branch.
     */
    private boolean mUpdate;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResUtils.layout(this, "wd_gift_window"));
        this.mDialogBackground = this
                .findViewById(ResUtils.id(this, "wd_dialog_background_layout"));
        this.mCancelButton = this.findViewById(ResUtils.id(this, "cancelButton"));
        this.mCancelButton.setOnClickListener(this);
        this.mOkButton = this.findViewById(ResUtils.id(this, "okButton"));
        this.mOkButton.setOnClickListener(this);
        this.mCloseButton = this.findViewById(ResUtils.id(this, "xButton"));
        this.mCloseButton.setOnClickListener(this);
        this.mTitleTxt = this
                .findViewById(ResUtils.id(this, "fortuneText1"));
        this.mContentTxt = this
                .findViewById(ResUtils.id(this, "fortuneText2"));


        // A missing extra counts as false, so a plain launch shows the exit-mode layout exactly as
        // the resource defines it.
        this.mUpdate = this.getIntent().getBooleanExtra(Constants.INIT, false);

        if (this.mUpdate) {
            this.initUpdateView();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only text, colors and backgrounds change here. The views and listeners wired in onCreate
     * stay the same, so click handling depends on mUpdate rather than on this styling.
     */
    private void initUpdateView() {
        this.mCloseButton
                .setBackgroundResource(ResUtils.drawable(this, "wd_dialog_update_close"));
        this.mTitleTxt.setText("游戏有新的版本哦！");
        this.mContentTxt.setText("快去更新吧！");
        this.mOkButton.setText("马上更新");
        this.mCancelButton.setText("暂不更新");
        this.mOkButton.setTextColor(Color.parseColor("#ff5082"));
        this.mCancelButton.setTextColor(Color.parseColor("#ff5082"));
        this.mDialogBackground
                .setBackgroundResource(ResUtils.drawable(this, "wd_dialog_update_bg"));
    }

    public void onClick(View v) {
        int id = v.getId();
        // Cancel in exit mode reports status 4, closes, then calls the listener's Cancel; in
        // update mode it only closes and reports nothing. Any other clicked view, such as the
        // close button, reports status 3 in both modes before closing.
        if (id == ResUtils.id(this, "cancelButton")) {
            // 取消, 退出
            if (!mUpdate) {
                SingleSDK.getInstance().upLoadInfo(this, "4");
                this.finish();
                if (MTSingleSDK.getInstance().exitListener != null) {
                    LogUtils.i("MTSDK", "call Listener.cancel");
                    MTSingleSDK.getInstance().exitListener.Cancel();
                }
            } else {
                this.finish();
            }


        } else if (id == ResUtils.id(this, "okButton")) {
            // 确定
            if (!mUpdate) {
                // Confirm in exit mode goes to the gift flow and in update mode to the update
                // flow; both methods finish the activity themselves.
                this.giftButtonClicked();
            } else {
                this.updateButtonClick();
            }

        } else {
            // 关闭窗口
            SingleSDK.getInstance().upLoadInfo(this, "3");
            this.finish();
        }
    }

    /**
     * If the market app is installed, compares its version with a fixed threshold through
     * SingleSDK.isNewestVerson. Below the threshold it just launches the app; at or above it, it
     * opens the app's game page by action name, passing the game id stored by SingleSDK.init.
     * Without the app, it opens MT_Download_URL in a browser.
     */
    private void updateButtonClick() {
        boolean isAvi = AppUtil.isAvilible(this, Constants.MT_PACKAGENAME);

        if (isAvi) {
            boolean isNew = SingleSDK.isNewestVerson(this);
            if (!isNew) {
                Intent intent = this.getPackageManager().getLaunchIntentForPackage(Constants.MT_PACKAGENAME);
                // NEW_TASK starts the other app in its own task instead of stacking it onto this
                // activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.meitu.appmarket.ui.GameInfoActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id comes from the successful update check in SingleSDK.init, which stored it
                // under GAMEID.
                intent.putExtra("gameid", PreferenceUtils.get(this, Constants.GAMEID));
                this.startActivity(intent);
            }


        } else {
            String url = Constants.MT_Download_URL;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(intent);
        }
        // Runs after every branch, so the dialog does not stay behind the screen that was just
        // opened.
        this.finish();
    }

    /**
     * Reports status 1 and calls the exit listener's Comfirm first, then opens the market app or
     * the download page. Unlike updateButtonClick, there is no version check here.
     */
    private void giftButtonClicked() {

        SingleSDK.getInstance().upLoadInfo(this, "1");
        if (MTSingleSDK.getInstance().exitListener != null) {
            MTSingleSDK.getInstance().exitListener.Comfirm();
        }

        boolean isAvi = AppUtil.isAvilible(this, Constants.MT_PACKAGENAME);

        if (isAvi) {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(Constants.MT_PACKAGENAME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } else {
            String url = Constants.MT_Download_URL;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(intent);
        }

        this.finish();
    }

}
