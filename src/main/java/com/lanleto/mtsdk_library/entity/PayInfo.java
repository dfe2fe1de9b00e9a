/*
 * Serializable payment request filled by the game and passed to pay, which sends it to PaymentView
 * as an Intent extra.
 */
package com.lanleto.mtsdk_library.entity;

import java.io.Serializable;

public class PayInfo implements Serializable {
    /**
     * Fixed at 1 so the serialized form keeps matching while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String appId;
    /**
     * An int, so it is 0 if never set.
     */
    private int amount;
    private String cpServerId;
    private String cpOrderId;
    private String extrend;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCpServerId() {
        return cpServerId;
    }

    public void setCpServerId(String cpServerId) {
        this.cpServerId = cpServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtrend() {
        return extrend;
    }

    public void setExtrend(String extrend) {
        this.extrend = extrend;
    }
}
