/*
 * Single instance that games call. Each method stores its listener in a public field and forwards
 * to one BaseFunctionImplemnet, while init and exit also call SingleSDK.
 */
package com.lanleto.mtsdk_library;

import android.app.Activity;

import com.lanleto.mtsdk_library.entity.PayInfo;
import com.lanleto.mtsdk_library.ui.single.SingleSDK;

public class MTSingleSDK {
	/**
	 * Constructing this replaces the static FunctionImple used by the permission handler.
	 */
	BaseFunctionImplemnet baseFunction = new BaseFunctionImplemnet();
	public BaseFunctionListener.initListener initListener;
	public BaseFunctionListener.PayListener payListener;
	public BaseFunctionListener.ExitListener exitListener;

	private MTSingleSDK() {
	}

	/**
	 * Holder idiom: the JVM creates INSTANCE once, lazily and thread-safely, on the first
	 * getInstance call.
	 */
	private static class GameSDKHolder {
		private final static MTSingleSDK INSTANCE = new MTSingleSDK();
	}

	public static MTSingleSDK getInstance() {
		return GameSDKHolder.INSTANCE;
	}

	/**
	 * Preferences and the permission flow start before SingleSDK.init runs on the same activity.
	 */
	public void init(Activity activity, String appid, String appkey, int screenType, BaseFunctionListener.initListener initListener) {
		this.initListener = initListener;
		baseFunction.initialize(activity, appid, appkey, screenType);
		SingleSDK.getInstance().init(activity);
	}

	public void pay(Activity activity, PayInfo payinfo, BaseFunctionListener.PayListener PayListener) {
		this.payListener = PayListener;
		baseFunction.pay(activity, payinfo);
	}

	public String getUid(Activity activity) {
		return baseFunction.getUid(activity);
	}

	public void uploadGameInfo(Activity activity, String parms) {
		baseFunction.uploadGameInfo(activity, parms);
	}
	public String getSessionID(Activity activity) {
		return baseFunction.getSessionId(activity);
	}
	public void exit(Activity activity, BaseFunctionListener.ExitListener exitListener) {
		this.exitListener = exitListener;
		SingleSDK.getInstance().exit(activity, exitListener);
	}
}
