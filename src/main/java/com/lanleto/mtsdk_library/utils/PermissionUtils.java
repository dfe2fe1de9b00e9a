/*
 * isPermission checks only permissions[0] and reports through send, which wraps a code and text in
 * a Message for BaseFunctionImplemnet.permissionHandler.
 */
package com.lanleto.mtsdk_library.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanleto.mtsdk_library.BaseFunctionImplemnet;

/**
 * The permission step at start. Its outcome goes to BaseFunctionImplemnet.permissionHandler:
 * message requestCode when the first permission (READ_PHONE_STATE) is granted; else the others
 * are asked for, and messages requestCode + 1 (denied) and 201 (guest registration) follow.
 */
public class PermissionUtils {

    public static void isPermission(Activity activity, PackageManager packageManager, String[] permissions, int requestCode) {
        // An empty array throws ArrayIndexOutOfBoundsException here.
        String permission = permissions[0];
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            send(requestCode, permission);
        } else {
            // When not granted, the two messages go out right after the request, without waiting
            // for the player's answer: with requestCode 100 the handler gets 101 then 201, in that
            // order.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            send(requestCode + 1, permission);
            send(201, permission);
        }
    }

    static void send(int what, String text) {
        // Needs permissionHandler to exist; the text always travels under the key permission, even
        // for CodeConstant's message 200.
        Message message = BaseFunctionImplemnet.permissionHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("permission", text);
        message.setData(bundle);
        message.sendToTarget();
    }
}
