/*
 * Stores the app id, app key and screen type in preferences, then fetches game info and starts
 * guest registration through the shared static FunctionImple. From API 23 that fetch waits on a
 * permission check whose result comes back as a message to permissionHandler. The handler and
 * getAcountInfo rely on static state, so the constructor must have set imple and initialize must
 * have set activity before any message arrives. Payment opens PaymentView, and uid and session id
 * are read back from preferences.
 */
package com.lanleto.mtsdk_library;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanleto.mtsdk_library.entity.GameInfo;
import com.lanleto.mtsdk_library.entity.PayInfo;
import com.lanleto.mtsdk_library.http.HttpBaseMethod;
import com.lanleto.mtsdk_library.http.HttpPayMethod;
import com.lanleto.mtsdk_library.presenter.FunctionImple;
import com.lanleto.mtsdk_library.ui.Payment.PaymentView;
import com.lanleto.mtsdk_library.utils.CodeConstant;
import com.lanleto.mtsdk_library.utils.PermissionUtils;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class BaseFunctionImplemnet implements BaseFunctionInterface {
	/**
	 * Replaced by each new instance; the handler and getAcountInfo always use the latest one.
	 */
	public static FunctionImple imple;
	/**
	 * Passed to PermissionUtils.isPermission in initialize on API 23 and above.
	 */
	public String[] permission = new String[] { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_TASKS };
	public BaseFunctionImplemnet() {
		imple = new FunctionImple();
	}
	/**
	 * Null until initialize runs; the handler passes it to preferences, toasts and registration.
	 */
	private static Activity activity;
	static boolean isGranted;
	public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 100;
	/**
	 * The no-argument Handler constructor binds to the looper of whichever thread first loads this
	 * class.
	 */
	public static Handler permissionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 100 records a grant for the named permission, then fetches game info, which
			// leads on to guest registration.
			if (msg.what == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
				isGranted = true;
				Bundle bundle = msg.getData();
				String permission = (String) bundle.get("permission");
				PreferenceUtils.setPremission(activity, permission, isGranted);
				BaseFunctionImplemnet.getAcountInfo(activity);
			} else if (msg.what == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE + 1) {
				// Code 101 (100 + 1) records a denial and stops there, so no game info is fetched.
				isGranted = false;
				Bundle bundle = msg.getData();
				String permission = (String) bundle.get("permission");
				PreferenceUtils.setPremission(activity, permission, isGranted);
			} else if (msg.what == 200) {
				// Code 200 shows the bundle's "permission" string as a short toast.
				Bundle bundle = msg.getData();
				String permission = (String) bundle.get("permission");
				Toast.makeText(activity, permission, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 201) {
				// Code 201 runs guest registration without fetching game info first.
				imple.gustRegist(activity);
			}
		}
	};

	@Override
	public void initialize(Activity activity, String appid, String appkey, int screenType) {
		// Stored before the permission check because the handler later reads this static field.
		BaseFunctionImplemnet.activity = activity;
		PreferenceUtils.setAppId(activity, appid);
		PreferenceUtils.setAppKey(activity, appkey);
		// Stored as text, so a screenType of 1 is saved as "1".
		PreferenceUtils.setScreenType(activity, screenType + "");
		// From API 23, account info is fetched only after message 100. Below API 23 it is fetched
		// directly.
		if (Build.VERSION.SDK_INT >= 23) {
			PermissionUtils.isPermission(activity, activity.getPackageManager(), permission,
					MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
		} else {
			getAcountInfo(activity);
		}
	}

	/**
	 * Requests "gameInfo" asynchronously. Only a successful, non-null result updates preferences
	 * and triggers registration.
	 */
	private static void getAcountInfo(final Activity activity) {
		HttpPayMethod.getInstance().initGameInfo(new Subscriber<GameInfo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// Errors are only forwarded as a message; registration does not run on this path.
				CodeConstant.SendMsg(e.getMessage());
			}

			@Override
			public void onNext(GameInfo jsonArray) {
				// A null result leaves the preferences untouched and skips registration.
				if (jsonArray == null) {
					return;
				}
				PreferenceUtils.setGameName(activity, jsonArray.getName());
				// The rate arrives as a string; "10" is stored as 10, so it must be a decimal
				// integer.
				PreferenceUtils.setExchangeRate(activity, Integer.valueOf(jsonArray.getExchange_rate()));
				// Runs only after the name and rate are saved, so registration can read them.
				imple.gustRegist(activity);
			}
		}, activity, "gameInfo");
	}

	@Override
	public void pay(Activity activity, PayInfo payinfo) {
		// PayInfo is Serializable, which lets it travel as the "PAYINFO" extra to PaymentView.
		Intent intent = new Intent();
		intent.setClass(activity, PaymentView.class);
		intent.putExtra("PAYINFO", payinfo);
		activity.startActivity(intent);
	}

	@Override
	public String getUid(Activity activity) {
		return PreferenceUtils.getUserId(activity);
	}
	
	@Override
	public void uploadGameInfo(Activity activity, String parms) {
		// Sends parms with the stored user name. The result and any error are discarded.
		HttpBaseMethod.getInstance().uploadGameInfo(new Subscriber<ResponseBody>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(ResponseBody responseBody) {

			}

		}, activity, parms, PreferenceUtils.getUserName(activity));
	}

	@Override
	public String getSessionId(Activity activity) {
		return PreferenceUtils.getSessionId(activity);
	}

}
