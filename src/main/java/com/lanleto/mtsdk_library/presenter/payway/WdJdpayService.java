/*
 * Singleton pay way jdpay, started for a result under request code 1; the private constructor
 * keeps it single.
 */
package com.lanleto.mtsdk_library.presenter.payway;

/**
 * JD Pay: the answer is a TradeResultInfo under "payResult", with result code 0.
 */
public class WdJdpayService extends ProviderPayService {

    private static final WdJdpayService instance = new WdJdpayService();

    private WdJdpayService() {
        super("jdpay", 1);
    }

    public static WdJdpayService getInstance() {
        return instance;
    }
}
