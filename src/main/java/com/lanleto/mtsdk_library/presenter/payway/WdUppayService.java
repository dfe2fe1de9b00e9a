/*
 * Singleton pay way upmp, started for a result under request code 10.
 */
package com.lanleto.mtsdk_library.presenter.payway;

/**
 * UnionPay: the answer is "pay_result".
 */
public class WdUppayService extends ProviderPayService {

    private static final WdUppayService instance = new WdUppayService();

    private WdUppayService() {
        super("upmp", 10);
    }

    public static WdUppayService getInstance() {
        return instance;
    }
}
