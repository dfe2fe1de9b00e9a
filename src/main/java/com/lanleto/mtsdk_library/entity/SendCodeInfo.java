/*
 * Read-only holder of a session id; no setter or constructor assigns it.
 */
package com.lanleto.mtsdk_library.entity;

public class SendCodeInfo {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
