/*
 * SendMsg hands the text to PermissionUtils.send as message 200 under key permission.
 */
package com.lanleto.mtsdk_library.utils;

/**
 * Messages for the player. Safe from any thread: the text is toasted on the main thread.
 */
public class CodeConstant {

    public static void SendMsg(String msg) {
        PermissionUtils.send(200, msg);
    }
}
