/*
 * Info logging under tag MTSDK by default; String.valueOf logs a null message as the text null.
 */
package com.lanleto.mtsdk_library.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "MTSDK";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
