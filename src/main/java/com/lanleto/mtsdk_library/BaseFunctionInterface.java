/*
 * Declares the SDK entry points: setup with credentials and screen type, payment, uid and session
 * lookup, and game info upload.
 */
package com.lanleto.mtsdk_library;

import android.app.Activity;

import com.lanleto.mtsdk_library.entity.PayInfo;

public interface BaseFunctionInterface {
	void initialize(final Activity activity, String appid, String appkey,int screenType);

	void pay(final Activity activity, PayInfo payinfo);
	public String getUid(Activity activity);
	public void uploadGameInfo(Activity activity,String parms);
	public String getSessionId(Activity activity);
}
