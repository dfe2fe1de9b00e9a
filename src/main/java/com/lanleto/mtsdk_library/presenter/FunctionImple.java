/*
 * Runs account actions against the shared HttpBaseMethod and writes the results into
 * PreferenceUtils. login sends the credentials, and as user data arrives it stores the id, name,
 * binding flag and session id. It then tells the listener 0 on completion or 1 on error.
 * gustRegist registers a tourist and chains straight into login with the returned name and
 * password, using the SDK-wide initListener. The channel data sent with registration comes from
 * ChannelUtils through getChannelInfo.
 */
package com.lanleto.mtsdk_library.presenter;

import android.app.Activity;
import android.content.Context;

import com.lanleto.mtsdk_library.BaseFunctionListener;
import com.lanleto.mtsdk_library.MTSingleSDK;
import com.lanleto.mtsdk_library.entity.ChannelInfo;
import com.lanleto.mtsdk_library.entity.UserInfo;
import com.lanleto.mtsdk_library.http.HttpBaseMethod;
import com.lanleto.mtsdk_library.utils.ChannelUtils;
import com.lanleto.mtsdk_library.utils.CodeConstant;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;

import rx.Subscriber;

public class FunctionImple {

    /**
     * Set by init, which every constructor calls, so login and gustRegist can use it as soon as
     * the object exists.
     */
    private HttpBaseMethod http;

    /**
     * Each constructor sets at most one of these four view fields, and the others stay null.
     */
    private FunctionInterface.Login loginview;
    private FunctionInterface.Regist registview;
    private FunctionInterface.Forget forgetview;
    private FunctionInterface.Bind bindview;
    /**
     * 初始化
     */
    public void init() {
        http = HttpBaseMethod.getInstance();
    }


    public FunctionImple() {
        init();
    }

    public FunctionImple(FunctionInterface.Login v) {
        this.loginview = v;
        init();
    }

    public FunctionImple(FunctionInterface.Regist v) {
        this.registview = v;
        init();
    }

    public FunctionImple(FunctionInterface.Forget v) {
        this.forgetview = v;
        init();
    }

    public FunctionImple(FunctionInterface.Bind v) {
        this.bindview = v;
        init();
    }

    public void login(final Activity activity, String usrname, final String pwd, String route, final BaseFunctionListener.initListener listner) {

        // Subscriber callbacks arrive as onNext and then onCompleted, so the user fields are
        // already stored when success is reported.
        http.login(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
                // A stored error flag turns a completed call into silence: the listener is not
                // called and oauth and password are not written.
                if (PreferenceUtils.getError(activity)) {
                    return;
                }
                // 成功
                listner.initlistener(0);
                // The oauth flag is cleared and pwd is kept as the latest password only after
                // success has been reported.
                PreferenceUtils.setOauth(activity, false);
                PreferenceUtils.setLatestPass(activity, pwd);

            }

            @Override
            public void onError(Throwable e) {
                // 失败
                listner.initlistener(1);
            }

            @Override
            public void onNext(UserInfo userinfo) {

                // A null user leaves every stored field as it was.
                if (userinfo == null) {
                    return;
                }
                PreferenceUtils.setUserId(activity, userinfo.getUid());
                PreferenceUtils.setUserName(activity, userinfo.getUname());
                // Only getBindPhone() == 1 stores true; any other value, e.g. 0, stores false.
                PreferenceUtils.setBinding(activity, userinfo.getBindPhone() == 1);
                PreferenceUtils.setSessionId(activity, userinfo.getSessionid());
            }

        }, activity, usrname, pwd, route);

    }


    /**
     * Builds channel data from the ChannelUtils ids, with a fixed server id "1" and an empty adid,
     * the same as PaymentPresenter.getChannelInfo.
     */
    public ChannelInfo getChannelInfo(Context context) {
        ChannelInfo channelInfo = new ChannelInfo();

        channelInfo.setAgent_id(ChannelUtils.getAgentId(context));
        channelInfo.setCplaceid(ChannelUtils.getCorpsId(context));
        channelInfo.setPlaceid(ChannelUtils.getPlaceId(context));
        channelInfo.setServer_id("1");
        channelInfo.setAdid("");

        return channelInfo;
    }


    /**
     * 游客注册
     */
    public void gustRegist(final Activity activity) {
        http.touristRegister(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed registration only shows the error message; no listener is called.
                CodeConstant.SendMsg(e.getMessage());
            }

            @Override
            public void onNext(UserInfo userinfo) {

                if (userinfo == null) {
                    return;
                }

                // Logs in with the tourist's new name and password using route "2". Without
                // MTSingleSDK's initListener it only shows a prompt to set the login callback.
                if (MTSingleSDK.getInstance().initListener != null) {
                    login(activity, userinfo.getUname(), userinfo.getPwd(), "2", MTSingleSDK.getInstance().initListener);
                }else {
                    CodeConstant.SendMsg("请设置登录回调");
                }
            }

        }, activity, getChannelInfo(activity));
    }
}
