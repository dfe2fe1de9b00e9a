/*
 * Builds the common signed form fields that every passport and pay request carries, and derives
 * the device identifier they include.
 */
package com.lanleto.mtsdk_library.http;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanleto.mtsdk_library.utils.Md5Utils;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;

import java.util.HashMap;

/**
 * 网络请求工具类
 */
public class HttpBaseUtils {

    /**
     * Format string for the signing input; the stored app id is put in place of %s.
     */
    public static final String KEY = "YOUR_SIGN_KEY_PREFIX#%s#YOUR_SIGN_KEY_SUFFIX";

    /**
     * do_action selects the server operation. The sign input is the formatted key, then the
     * millisecond time, then the device id, hashed with Md5Utils. The same time string goes into
     * the time field, so time and sign always match within one map. A new HashMap is returned each
     * call, so callers may add fields to it.
     */
    public static HashMap<String, String> createBaseInfo(Context context, String do_action) {
        HashMap<String, String> map = new HashMap<String, String>();
        String time = String.valueOf(System.currentTimeMillis());
        String sign = String.format(KEY, PreferenceUtils.getAppId(context)) + time + (getDeviceId(context, PreferenceUtils.getPermission(context, Manifest.permission.READ_PHONE_STATE)));
        map.put("os", "android");
        // Computes the device id again in the same way as for the sign, so the two use one format.
        map.put("device_id", getDeviceId(context, PreferenceUtils.getPermission(context, Manifest.permission.READ_PHONE_STATE)));
        map.put("do", do_action);
        map.put("appid", PreferenceUtils.getAppId(context));
        map.put("time", time);
        map.put("sign", Md5Utils.getMD5String(sign));
        map.put("apiversion", "4");
        return map;
    }

    /**
     * With the phone-state permission the id is ANDROID_ID, a dash and the telephony device id,
     * e.g. a1b2-3579; without it, it is ANDROID_ID alone.
     */
    public static String getDeviceId(Context context, boolean isgranted) {
        String deviceId = "";

        if (isgranted) {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + mTelephonyMgr.getDeviceId();
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
