/*
 * Shared keys and addresses: the intent-extra and preference keys used by the SDK dialogs, the
 * market app package name, and the update, report and download URLs.
 */
package com.lanleto.mtsdk_library.ui.single;

public class Constants {

    public static final String INIT = "MT_INIT";
    public static final String GAMEID = "MT_GAMEID";

    public static final String MT_PACKAGENAME = "com.meitu.appmarket";

    public static final String BASE_URL = "http://api.gamecenter.example/game_sdk.php";
    public static final String UPDATE_URL = "http://api.gamecenter.example/game_sdk_info.php";

    public static final String MT_Download_URL = "http://www.gamecenter.example";


}
