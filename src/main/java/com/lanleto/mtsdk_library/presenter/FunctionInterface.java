/*
 * Groups the view contracts for the login, register, forgotten-password and phone-binding screens.
 * Each one supplies its input through getters, shows and hides a dialog, and has a success hook
 * plus action methods that report through an initListener.
 */
package com.lanleto.mtsdk_library.presenter;

import android.app.Activity;

import com.lanleto.mtsdk_library.BaseFunctionListener;

public interface FunctionInterface {

    public interface Login{

        void loginSuccess();
        void loginMethod(Activity activity,BaseFunctionListener.initListener listener);
        String getUsername();
        String getPass();

        void showDialog(Activity activity);
        void hideDialog();
    }

    public interface Regist{

        void registSuccess();
        void registMethod(Activity activity,BaseFunctionListener.initListener listener);

        String getUsername();
        String getPass();

        void showDialog(Activity activity);
        void hideDialog();

    }

    /**
     * The forgotten-password screen has three separate actions (checkPhone, sendcode, rePass), and
     * each reports through its own listener.
     */
    public interface Forget{

        void changeSuccess();
        void checkPhone(BaseFunctionListener.initListener listener);
        void sendcode(BaseFunctionListener.initListener listener);
        void rePass(BaseFunctionListener.initListener listener);

        void setNoticeText();

        String getUsername();
        String getPhone();
        String getFind2Pass();
        String getFind2Code();

        void showDialog(Activity activity);
        void hideDialog();
    }

    /**
     * Binding reads the username and the getValidate value, and sendcode is an action separate
     * from bindMethod.
     */
    public interface Bind {

        void bindSuccess();
        void bindMethod(BaseFunctionListener.initListener listener);

        void sendcode(BaseFunctionListener.initListener listener);

        String getUsername();
        String getValidate();

        void showDialog(Activity activity);
        void hideDialog();

    }
}
