/*
 * Device and package lookups for the SDK, each returning a fallback instead of throwing.
 */
package com.lanleto.mtsdk_library.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanleto.mtsdk_library.http.HttpBaseUtils;

public class AppUtil {

    /** whether the app with this package is installed */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** the host app's versionName */
    public static String getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Each missing piece, the Wi-Fi service, its connection info or the address, gives an
        // empty string.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String getDeviceId(Context context) {
        // Passes the permission flag stored in preferences, not a live check, so it stays false
        // until setPremission records a grant.
        return HttpBaseUtils.getDeviceId(context,
                PreferenceUtils.getPermission(context, Manifest.permission.READ_PHONE_STATE));
    }
}
