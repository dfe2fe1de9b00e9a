/*
 * Shared singleton that runs the update check, opens the exit dialog and sends click reports. init
 * asks UPDATE_URL about the current game version; a 200 status stores the returned game id and
 * opens DialogActivity in update mode. upLoadInfo later sends that id along with device
 * identifiers and a status code, and skips the request when no id has been stored. The static
 * helpers read the installed market app's version and compare it with a fixed threshold for
 * DialogActivity.
 */
package com.lanleto.mtsdk_library.ui.single;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.lanleto.mtsdk_library.BaseFunctionListener;
import com.lanleto.mtsdk_library.okhttp.OkHttpUtils;
import com.lanleto.mtsdk_library.okhttp.callback.StringCallback;
import com.lanleto.mtsdk_library.utils.AppUtil;
import com.lanleto.mtsdk_library.utils.LogUtils;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;

import java.util.List;

import okhttp3.Call;

public class SingleSDK {

    public static SingleSDK mWeeDongWdDanjiSDK;

    /**
     * Created on the first call and returned on every call after that.
     */
    public static SingleSDK getInstance() {
        if (mWeeDongWdDanjiSDK == null) {
            mWeeDongWdDanjiSDK = new SingleSDK();
        }
        return mWeeDongWdDanjiSDK;
    }

    public void init(final Activity activity) {

        // Sends the host app's version as ver and its package name as urlscheme; the reply is
        // handled in the callback below.
        OkHttpUtils.get().url(Constants.UPDATE_URL).addParams("ver", AppUtil.getCurrentVersion(activity))
                .addParams("urlscheme", activity.getPackageName()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Call call, String response) {
                        GameModelResult gameModelResult = new Gson().fromJson(response, GameModelResult.class);
                        // Any status other than 200 means no id is stored and no dialog is shown.
                        if (gameModelResult.getStatus() == 200) {
                            PreferenceUtils.set(activity, Constants.GAMEID, gameModelResult.getDate().getGameid());
                            Intent intent = new Intent();
                            intent.setClass(activity, DialogActivity.class);
                            intent.putExtra(Constants.INIT, true);
                            activity.startActivity(intent);
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.i(e.getMessage());
                    }
                });
    }

    /**
     * INIT false selects exit mode in DialogActivity.
     */
    public void exit(final Activity activity, BaseFunctionListener.ExitListener exitListener) {

        Intent intent = new Intent();
        intent.setClass(activity, DialogActivity.class);
        intent.putExtra(Constants.INIT, false);
        activity.startActivity(intent);
    }


    /**
     * status is the click code passed by DialogActivity (1 confirm, 3 close, 4 cancel), and
     * platform is always 2. The game id is read twice: once for the presence check and once for
     * the parameter.
     */
    public void upLoadInfo(final Activity activity, String status) {
        if (PreferenceUtils.get(activity, Constants.GAMEID) != null) {
            OkHttpUtils.get().url(Constants.BASE_URL)
                    .addParams("platform", "2")
                    .addParams("mac", AppUtil.getMacAddress(activity))
                    .addParams("devicecode", AppUtil.getDeviceId(activity))
                    .addParams("status", status)
                    .addParams("gameid", PreferenceUtils.get(activity, Constants.GAMEID))
                    .build()
                    .execute(callback);
        }
    }

    /**
     * Shared by every report; both results are ignored, so a failed report goes unnoticed.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onResponse(Call call, String response) {
        }

        @Override
        public void onError(Call call, Exception e) {
        }
    };

    /**
     * Scans all installed packages for MT_PACKAGENAME and returns its versionName, or an empty
     * string when the app is missing.
     */
    public static String getCurrentVersion(Context context){
        PackageManager pManager = context.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);
            if(pak.packageName.equals(Constants.MT_PACKAGENAME)){
                return  pak.versionName;
            }
        }
        return "";
    }

    /**
     * Compares the market app version with 1.7.5 part by part as integers, and the first differing
     * part decides. For example, 1.7.10 against 1.7.5 gives true at the third part, while 1.7
     * against 1.7.5 has an equal prefix and fewer parts, so it gives false. A missing app yields
     * an empty string whose single empty part fails parseInt, so the result is false, as it is for
     * any non-numeric part.
     */
    public static boolean isNewestVerson(Context context){
        boolean isnew = true;

        String currentVerson = SingleSDK.getCurrentVersion(context);
        String serverVerson = "1.7.5";

        String[] currentArray = currentVerson.split("\\.");
        String[] serverArray = serverVerson.split("\\.");

        int count = Math.min(currentArray.length,serverArray.length);
        // with an equal prefix, the version with fewer parts is the older one
        isnew = currentArray.length >= serverArray.length;

        try {
            for (int i = 0; i < count; i++) {
                int currentBite = Integer.parseInt(currentArray[i]);
                int serverBite = Integer.parseInt(serverArray[i]);
                if (serverBite > currentBite) {
                    isnew = false;
                    break;
                }else if(serverBite < currentBite){
                    isnew = true;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return isnew;

    }


}
