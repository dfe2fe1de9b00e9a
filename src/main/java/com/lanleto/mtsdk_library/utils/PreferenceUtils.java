/*
 * Static accessors over one private SharedPreferences file: typed setters and getters wrap set,
 * get and setBoolean, each write uses apply, and each getter supplies its own default for a key
 * never written. Permission flags use the permission name itself as the key.
 */
package com.lanleto.mtsdk_library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings and sign-in state, in one SharedPreferences file.
 */
public class PreferenceUtils {

    /**
     * One file holds every value, so all keys share one namespace; the names below are the stored
     * keys.
     */
    private static final String FILE = "mtsdk_preferences";
    private static final String APP_ID = "appid";
    private static final String APP_KEY = "appkey";
    private static final String SCREEN_TYPE = "screen_type";
    private static final String GAME_NAME = "game_name";
    private static final String EXCHANGE_RATE = "exchange_rate";
    private static final String USER_ID = "uid";
    private static final String USER_NAME = "uname";
    private static final String SESSION_ID = "sessionid";
    private static final String ERROR = "error";
    private static final String OAUTH = "oauth";
    private static final String LATEST_PASS = "latest_pass";
    private static final String BINDING = "binding";

    /**
     * Looked up on each call; getSharedPreferences returns the same cached instance per name
     * within a process, so this costs little.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void set(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the value even before it is saved.
        sp(context).edit().putString(key, value).apply();
    }

    /** null for a key never set */
    public static String get(Context context, String key) {
        // Reading a key written with setBoolean or setExchangeRate through get throws
        // ClassCastException; keep each key to one type.
        return sp(context).getString(key, null);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void setAppId(Context context, String appid) {
        set(context, APP_ID, appid);
    }

    public static String getAppId(Context context) {
        return get(context, APP_ID);
    }

    public static void setAppKey(Context context, String appkey) {
        set(context, APP_KEY, appkey);
    }

    public static void setScreenType(Context context, String screenType) {
        set(context, SCREEN_TYPE, screenType);
    }

    /** "0" (landscape) until init stores the game's own */
    public static String getScreenType(Context context) {
        // Unlike get, it never returns null.
        return sp(context).getString(SCREEN_TYPE, "0");
    }

    public static void setGameName(Context context, String name) {
        set(context, GAME_NAME, name);
    }

    public static String getGamename(Context context) {
        return get(context, GAME_NAME);
    }

    public static void setExchangeRate(Context context, int rate) {
        // Stored as an int, so it must be read with getExchangeRate, not get.
        sp(context).edit().putInt(EXCHANGE_RATE, rate).apply();
    }

    /** 1 until the game info is fetched, since amounts are divided by it */
    public static int getExchangeRate(Context context) {
        return sp(context).getInt(EXCHANGE_RATE, 1);
    }

    public static void setUserId(Context context, String uid) {
        set(context, USER_ID, uid);
    }

    public static String getUserId(Context context) {
        // Null until setUserId runs, as for the other string getters.
        return get(context, USER_ID);
    }

    public static void setUserName(Context context, String name) {
        set(context, USER_NAME, name);
    }

    public static String getUserName(Context context) {
        return get(context, USER_NAME);
    }

    public static void setSessionId(Context context, String sessionId) {
        set(context, SESSION_ID, sessionId);
    }

    public static String getSessionId(Context context) {
        return get(context, SESSION_ID);
    }

    public static void setError(Context context, boolean error) {
        setBoolean(context, ERROR, error);
    }

    public static boolean getError(Context context) {
        // Boolean getters default to false for a key never written.
        return sp(context).getBoolean(ERROR, false);
    }

    public static void setOauth(Context context, boolean oauth) {
        setBoolean(context, OAUTH, oauth);
    }

    public static void setLatestPass(Context context, String pwd) {
        set(context, LATEST_PASS, pwd);
    }

    public static void setBinding(Context context, boolean binding) {
        setBoolean(context, BINDING, binding);
    }

    public static boolean getBinding(Context context) {
        return sp(context).getBoolean(BINDING, false);
    }

    public static void setPremission(Context context, String permission, boolean granted) {
        // The permission string is the key, such as Manifest.permission.READ_PHONE_STATE, which
        // AppUtil.getDeviceId reads through getPermission.
        setBoolean(context, permission, granted);
    }

    public static boolean getPermission(Context context, String permission) {
        return sp(context).getBoolean(permission, false);
    }
}
