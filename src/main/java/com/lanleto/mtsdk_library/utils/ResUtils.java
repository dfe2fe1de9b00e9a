/*
 * Looks up resource ids by name through Resources.getIdentifier in the context's own package. Each
 * public method passes one fixed resource type to get.
 */
package com.lanleto.mtsdk_library.utils;

import android.content.Context;

/**
 * Resource ids by name in the context's package, so the SDK's resources need no R class.
 */
public class ResUtils {

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    /**
     * getIdentifier returns 0 when no resource has this name and type, so a misspelt name gives 0
     * rather than an exception.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
