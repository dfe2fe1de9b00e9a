/*
 * Configurable dialog built from one inflated layout with a title area, a message area, a custom
 * view slot and two buttons. Setters fill these parts and return the dialog, so calls can be
 * chained before show. A tap on the outer layer dismisses the dialog while isCancelable is true,
 * and onCreate sizes the window to wrap its content. Tinting replaces the panel background's
 * colors with a chosen color through a color matrix.
 */
package com.lanleto.mtsdk_library.ui.widget;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.mtsdk_library.utils.ResUtils;

/**
 * @description: 自定义dialog, 可以灵活的添加属性和点击事件
 * @method
 */
public class WdBaseDialog extends Dialog implements DialogInterface {

    /**
     * 整体布局
     */
    private View mDialogView;

    /**
     * 主视图层
     */
    private RelativeLayout mRlMain;

    /**
     * 主视图
     */
    private LinearLayout mLlPanel;

    /**
     * 内容区
     */
    private LinearLayout mLlContentPanel;

    /**
     * 顶部视图
     */
    private LinearLayout mLlTopPanel;

    /**
     * 自定义视图
     */
    private FrameLayout mFlCustomPanel;

    /**
     * 标题视图
     */
    private TextView mTvTitle;

    /**
     * 信息视图
     */
    private TextView mTvMessage;

    /**
     * 确认按钮
     */
    private Button mBtnConfirm;

    /**
     * 取消按钮
     */
    private Button mBtnCancle;

    /**
     * 点击空白处是否关闭弹窗
     */
    private boolean isCancelable = true;

    public WdBaseDialog(Context context) {
        // Uses the style named wd_customer_dialog_style; the second constructor takes any theme id
        // instead.
        super(context, ResUtils.style(context, "wd_customer_dialog_style"));
        init(context);
    }

    public WdBaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs on first show, after init has set the content view, so the wrap size
        // applies to the inflated layout.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @TargetApi(8)
    private void init(Context context) {
        // Inflated with no parent; every view reference below comes from this tree, which is why
        // setters work before show.
        mDialogView = View.inflate(context, ResUtils.layout(context, "wd_dialog_common"), null);

        mRlMain = mDialogView.findViewById(ResUtils.id(context, "wd_rl_dialog_main"));
        mLlPanel = mDialogView.findViewById(ResUtils.id(context, "wd_ll_dialog_panel"));
        mLlTopPanel = mDialogView.findViewById(ResUtils.id(context, "wd_ll_dialog_top_panel"));
        mLlContentPanel = mDialogView.findViewById(ResUtils.id(context, "wd_ll_dialog_content_panel"));
        mFlCustomPanel = mDialogView.findViewById(ResUtils.id(context, "wd_ll_dialog_custom_panel"));
        mTvTitle = mDialogView.findViewById(ResUtils.id(context, "wd_tv_dialog_top_title"));
        mTvMessage = mDialogView.findViewById(ResUtils.id(context, "wd_tv_dialog_top_message"));
        mBtnConfirm = mDialogView.findViewById(ResUtils.id(context, "wd_btn_dialog_confirm"));
        mBtnCancle = mDialogView.findViewById(ResUtils.id(context, "wd_btn_dialog_cancel"));

        setContentView(mDialogView);

        // Makes the panel and its outer layer visible each time the dialog is shown, whatever
        // their state in the layout.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mLlPanel.setVisibility(View.VISIBLE);
                mRlMain.setVisibility(View.VISIBLE);
            }
        });

        // Taps on the outer layer close the dialog only while isCancelable is true. Both cancel
        // setters write that flag, so the last call wins.
        mRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCancelable) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置顶部标题样式
     *
     * @param title
     * @return
     */
    public WdBaseDialog setDialogTitle(CharSequence title) {
        // A null title hides the whole top panel.
        toggleView(mLlTopPanel, title);
        mTvTitle.setText(title);
        return this;
    }

    /**
     * 设置内容信息样式
     *
     * @param textResId
     * @return
     */
    public WdBaseDialog setDialogMessage(int textResId) {
        // The int is boxed to a non-null Integer, so this overload always shows the content panel.
        toggleView(mLlContentPanel, textResId);
        mTvMessage.setText(textResId);
        return this;
    }

    /**
     * 设置内容信息样式
     *
     * @param msg
     * @return
     */
    public WdBaseDialog setDialogMessage(CharSequence msg) {
        toggleView(mLlContentPanel, msg);
        mTvMessage.setText(msg);
        return this;
    }

    /**
     * 设置主视图着色样式
     *
     * @param colorString
     * @return
     */
    public WdBaseDialog setDialogColor(String colorString) {
        // Color.parseColor takes strings such as #RRGGBB, and the panel must already have a
        // background drawable because the filter is set on it.
        mLlPanel.getBackground().setColorFilter(getColorFilter(Color.parseColor(colorString)));
        return this;
    }

    /**
     * 设置主视图着色样式
     *
     * @param color
     * @return
     */
    public WdBaseDialog setDialogColor(int color) {
        mLlPanel.getBackground().setColorFilter(getColorFilter(color));
        return this;
    }

    /**
     * 设置按钮样式, 确认和取消按钮同时生效
     *
     * @param resid
     * @return
     */
    public WdBaseDialog setBtnDrawable(int resid) {
        // The same resource id is set on both buttons.
        mBtnConfirm.setBackgroundResource(resid);
        mBtnCancle.setBackgroundResource(resid);
        return this;
    }

    /**
     * 设置确认按钮样式
     *
     * @param text
     * @return
     */
    public WdBaseDialog setBtnConfirm(CharSequence text) {
        // Setting text also makes the button visible; a button that never gets text keeps the
        // visibility from its layout.
        mBtnConfirm.setVisibility(View.VISIBLE);
        mBtnConfirm.setText(text);
        return this;
    }

    /**
     * 设置取消按钮样式
     *
     * @param text
     * @return
     */
    public WdBaseDialog setBtnCancleText(CharSequence text) {
        mBtnCancle.setVisibility(View.VISIBLE);
        mBtnCancle.setText(text);
        return this;
    }

    /**
     * 设置确认按钮点击事件
     *
     * @param click
     * @return
     */
    public WdBaseDialog setBtnConfirmClick(View.OnClickListener click) {
        mBtnConfirm.setOnClickListener(click);
        return this;
    }

    /**
     * 设置取消按钮点击事件
     *
     * @param click
     * @return
     */
    public WdBaseDialog setBtnCancleClick(View.OnClickListener click) {
        mBtnCancle.setOnClickListener(click);
        return this;
    }

    /**
     * 引入外部视图样式
     *
     * @param resId
     * @param context
     * @return
     */
    public WdBaseDialog setCustomView(int resId, Context context) {
        View customView = View.inflate(context, resId, null);

        // Replaces any previous custom view, so the slot holds at most one child.
        if (mFlCustomPanel.getChildCount() > 0) {
            mFlCustomPanel.removeAllViews();
        }
        mFlCustomPanel.addView(customView);
        return this;
    }

    /**
     * 引入外部视图样式
     *
     * @param view
     * @param context
     * @return
     */
    public WdBaseDialog setCustomView(View view, Context context) {
        if (mFlCustomPanel.getChildCount() > 0) {
            mFlCustomPanel.removeAllViews();
        }
        mFlCustomPanel.addView(view);
        return this;
    }

    /**
     * 设置触摸空白处，弹窗是否消失
     *
     * @param cancelable
     * @return
     */
    public WdBaseDialog isCancelableOnTouchOutside(boolean cancelable) {
        // Writes the same flag as isCancelable and also sets the Dialog's own outside-touch
        // cancel.
        isCancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 设置弹窗是否可取消
     *
     * @param cancelable
     * @return
     */
    public WdBaseDialog isCancelable(boolean cancelable) {
        // setCancelable also governs back-key cancel, in addition to the outer-layer tap handled
        // in init.
        isCancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    /**
     * Only null hides the view; an empty string still shows the area.
     */
    private void toggleView(View view, Object obj) {
        if (obj == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public ColorFilter getColorFilter(int color) {
        // Extracts each channel as a 0-255 value used as a matrix offset. Every row has zero
        // gains, so the output RGB is fixed and only alpha is copied from the source. For example,
        // #FF5082 gives red 255, green 80 and blue 130, so every drawn pixel becomes that color
        // with its own alpha.
        int red = (color & 0xff0000) / 0xffff;
        int green = (color & 0xff00) / 0xff;
        int blue = color & 0xff;
        float[] matrix = new float[]{0, 0, 0, 0, red, 0, 0, 0, 0, green, 0, 0, 0, 0, blue, 0, 0, 0, 1, 0};
        return new ColorMatrixColorFilter(matrix);
    }
}
