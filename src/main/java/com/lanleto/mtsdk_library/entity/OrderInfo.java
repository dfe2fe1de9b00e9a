/*
 * Carries only the order id, readable through its getter.
 */
package com.lanleto.mtsdk_library.entity;

/**
 * An order placed with the pay host; its id is what the pay way's provider is handed.
 */
public class OrderInfo {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
