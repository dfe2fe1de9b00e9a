/*
 * Singleton pay way wechat, started for a result under request code 2.
 */
package com.lanleto.mtsdk_library.presenter.payway;

/**
 * WeChat Pay: the answer is "respCode", with result code 4128.
 */
public class WdWechatPayService extends ProviderPayService {

    private static final WdWechatPayService instance = new WdWechatPayService();

    private WdWechatPayService() {
        super("wechat", 2);
    }

    public static WdWechatPayService getInstance() {
        return instance;
    }
}
