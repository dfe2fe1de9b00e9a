/*
 * Exit dialog with a close icon, exit and more-games buttons, and a tappable content area that
 * shows a random tip. init builds the whole view at construction, so the click setters, which
 * return the dialog for chaining, can be called before show. No listeners are set by default, so
 * each control does nothing until its setter is called.
 */
package com.lanleto.mtsdk_library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.mtsdk_library.utils.ResUtils;

/**
 * @description: 退出弹窗, 可以灵活的添加点击事件
 */
public class WdExitDialog extends Dialog {
    /**
     * 关闭按钮
     */
    private ImageView mIvClose;

    /**
     * 退出游戏按钮
     */
    private Button mBtnExit;

    /**
     * 更多游戏按钮
     */
    private Button mBtnMore;

    /**
     * 内容区
     */
    private LinearLayout mLlContent;

    private TextView mTvContent;

    private String[] tips = new String[]{"萌妹子聚集地>>","不玩？臣妾做不到>>","99%女生都在这里>>","更多你喜欢的游戏>>","猜猜你喜欢>>"};

    public WdExitDialog(Context context) {
        // Uses the style named wepay_common_dialog; the second constructor accepts any theme id.
        super(context, ResUtils.style(context, "wepay_common_dialog"));
        init(context);
    }

    public WdExitDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public void init(Context context){
        setContentView(ResUtils.layout(context, "wd_view_exit"));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        mIvClose = findViewById(ResUtils.id(context, "wd_iv_exit_close"));
        mBtnExit = findViewById(ResUtils.id(context, "wd_btn_exit_logout"));
        mBtnMore = findViewById(ResUtils.id(context, "wd_btn_exit_more"));
        mLlContent = findViewById(ResUtils.id(context, "wd_ll_exit_content"));
        mTvContent = findViewById(ResUtils.id(context, "wd_tv_exit_content"));

        // 随机显示一条提示文字
        int index = (int)(Math.random()*5);
        // Math.random()*5 falls in [0,5), so the index is 0 to 4 and matches the five tips; if the
        // array size changes, the 5 must change with it.
        mTvContent.setText(tips[index]);

        // Taps outside the dialog do not close it; the back key still follows the Dialog's
        // cancelable setting.
        this.setCanceledOnTouchOutside(false);
    }


    /**
     * 设置关闭按钮点击事件
     *
     * @param click
     * @return
     */
    public WdExitDialog setIvCloseClick(View.OnClickListener click) {
        mIvClose.setOnClickListener(click);
        return this;
    }

    /**
     * 设置退出按钮点击事件
     *
     * @param click
     * @return
     */
    public WdExitDialog setBtnExitClick(View.OnClickListener click) {
        mBtnExit.setOnClickListener(click);
        return this;
    }

    /**
     * 设置更多游戏按钮点击事件
     *
     * @param click
     * @return
     */
    public WdExitDialog setBtnMoreClick(View.OnClickListener click) {
        mBtnMore.setOnClickListener(click);
        return this;
    }

    /**
     * 设置内容区点击事件
     *
     * @param click
     * @return
     */
    public WdExitDialog setLlContentClick(View.OnClickListener click) {
        mLlContent.setOnClickListener(click);
        return this;
    }


}
