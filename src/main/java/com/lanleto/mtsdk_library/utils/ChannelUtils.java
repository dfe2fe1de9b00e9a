/*
 * Each getter reads one key of the manifest meta-data through getMetaData.
 */
package com.lanleto.mtsdk_library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The host app's channel ids, from the meta-data in its manifest; "" when absent.
 */
public class ChannelUtils {

    public static String getAgentId(Context context) {
        return getMetaData(context, "MT_AGENT_ID");
    }

    public static String getCorpsId(Context context) {
        return getMetaData(context, "MT_CORPS_ID");
    }

    public static String getPlaceId(Context context) {
        return getMetaData(context, "MT_PLACE_ID");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares none; a missing key or null value gives
            // an empty string.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf covers non-string values: a numeric android:value such as 1001 is
            // stored as an Integer and comes back as "1001".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
