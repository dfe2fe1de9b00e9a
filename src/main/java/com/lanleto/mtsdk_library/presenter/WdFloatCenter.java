/*
 * Keeps one floating FlowView tied to the latest Activity. getInstance creates a new instance, and
 * with it a new view in the static field, whenever a different activity is passed. show, hide and
 * destroy then act on that view.
 */
package com.lanleto.mtsdk_library.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanleto.mtsdk_library.ui.widget.FlowView;

public class WdFloatCenter {

	private static WdFloatCenter floatCenter;

	Activity activity;
	/**
	 * This field is static, so each new instance replaces the view, and show, hide and destroy
	 * reach only the most recent one.
	 */
	private static FlowView mFloatButtonView;
	private WdFloatCenter(Activity paractivity){

		activity = paractivity;
		//创建悬浮窗口
		mFloatButtonView = new FlowView(paractivity);
	}

	public static WdFloatCenter getInstance(Activity paractivity) {
		// Activities are compared by reference, so the same activity gets the cached instance and
		// any other one replaces it.
		if (floatCenter == null || floatCenter.activity != paractivity) {
			floatCenter = new WdFloatCenter(paractivity);
		}
		return floatCenter;
	}

	/**
	 * 显示浮点
	 */
	public void showFloatingView() {
		if(mFloatButtonView!=null){
			mFloatButtonView.show();
		}
	};

	/**
	 * 隐藏浮点
	 */
	public void hideFloatingView() {
		if(mFloatButtonView!=null){
			mFloatButtonView.hide();
		}
	};

	/**
	 * 销毁浮点
	 */
	public void destroy() {

		// Unlike show and hide this has no null check; any exception from the call, a null view
		// included, is caught here.
		try{
			mFloatButtonView.destroy();
		}catch (Exception e){

		}

	}

	//连接会话
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {


		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {


		}
	};

}
