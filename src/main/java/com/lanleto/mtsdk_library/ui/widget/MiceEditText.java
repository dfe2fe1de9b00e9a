/*
 * Text field with one right-side icon whose tap meaning depends on the type set by setEditType.
 * For login a tap clears the text, for password it calls the MiceEditCall, and for regist it
 * toggles password visibility. The field listens to its own focus and text changes, and both paths
 * call cleanDrawables, which swaps only the right compound drawable in or out. setEditType must
 * run before the icon can appear, because it fills the drawables field.
 */
package com.lanleto.mtsdk_library.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanleto.mtsdk_library.utils.ResUtils;

/**
 * @description: 账号输入框
 * @method
 */
public class MiceEditText extends EditText
        implements View.OnFocusChangeListener, TextWatcher {
    private static final String TAG = "EditextUI";
    private Drawable drawables;
    /**
     * Current password visibility for the regist type; it flips on each icon tap.
     */
    private boolean isVisible = false;
    private String mType;

    private MiceEditCall call;

    public MiceEditText(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MiceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MiceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void setMiceCallBack(MiceEditCall callback) {
        call = callback;
    }

    public void setEditType(Context context, String type) {
        mType = type;

        // Index 2 is the right drawable, so one set in XML takes priority over the type's default
        // icon.
        drawables = this.getCompoundDrawables()[2];

        if (drawables == null) {
            if ("login".equalsIgnoreCase(type)) {
                drawables = getResources().getDrawable(ResUtils.drawable(context, "wd_ic_account_clean"));
            } else if ("password".equalsIgnoreCase(type)) {
                drawables = getResources().getDrawable(ResUtils.drawable(context, "wd_ic_account_forget"));
            } else if ("regist".equalsIgnoreCase(type)) {
                drawables = getResources().getDrawable(ResUtils.drawable(context, "wd_ic_account_pass_eye"));
            }
        }

        if (drawables != null) {
            // setCompoundDrawables expects bounds to be set already, so they are set to the
            // drawable's intrinsic size.
            drawables.setBounds(0, 0, drawables.getIntrinsicWidth(), drawables.getIntrinsicHeight());
        }
        this.cleanDrawables(true);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    public void cleanDrawables(boolean visible) {
        // Keeps the left, top and bottom drawables and swaps only the right one; before
        // setEditType the right one is null either way.
        Drawable right = visible ? drawables : null;
        this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone is the strip between the text area and the view's own right padding,
            // which is where the right icon sits. For example, width 300, paddingRight 10 and
            // total right padding 50 give x between 250 and 290.
            if (event.getX() > getWidth() - getTotalPaddingRight() && (event.getX() < getWidth() - getPaddingRight())) {

                if ("login".equalsIgnoreCase(mType)) {
                    this.setText("");
                    return true;
                } else if ("password".equalsIgnoreCase(mType)) {
                    // setMiceCallBack must have been called first, since call stays null until
                    // then.
                    call.forgetpassword();
                    return true;
                } else if ("regist".equalsIgnoreCase(mType)) {
                    isVisible = !isVisible;
                    showpassword(isVisible);
                    return true;
                }
            }
        }
        // Taps outside the icon, other actions and unknown types fall through to normal EditText
        // handling.
        return super.onTouchEvent(event);
    }

    public void showpassword(boolean isVisible) {
        if (isVisible) {
            this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows the icon on any focus change, whether focus is gained or lost.
        cleanDrawables(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon stays only while the field is focused and non-empty, so clearing the text or
        // typing while unfocused hides it.
        if (hasFocus() && (this.getText().length() > 0)) {
            cleanDrawables(true);
        } else {
            cleanDrawables(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface MiceEditCall {
        void forgetpassword();
    }
}
