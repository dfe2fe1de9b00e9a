/*
 * Generic answer envelope; T is the data type each call expects, and the fields have getters only.
 */
package com.lanleto.mtsdk_library.entity;

/**
 * The {ret, msg, data} envelope of every backend answer; ret 1 is success.
 */
public class InitiationResult<T> {
    private int ret;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
