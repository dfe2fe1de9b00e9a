/*
 * Unwraps an InitiationResult for an Rx map step: a ret of 1 clears the stored error flag and
 * yields the data, while any other ret sets the flag, passes msg to CodeConstant.SendMsg and emits
 * null downstream.
 */
package com.lanleto.mtsdk_library.http;

import android.content.Context;

import com.lanleto.mtsdk_library.entity.InitiationResult;
import com.lanleto.mtsdk_library.utils.CodeConstant;
import com.lanleto.mtsdk_library.utils.PreferenceUtils;

import rx.functions.Func1;

public class HttpBaseFilter<T> implements Func1<InitiationResult<T>, T>{
	private Context context;
    private static final String TAG = HttpBaseFilter.class.getSimpleName();
	public HttpBaseFilter(Context context) {
		super();
		this.context = context;
	}
	@Override
	public T call(InitiationResult<T> response) {
		if(response.getRet() != 1){
			PreferenceUtils.setError(context, true);
			CodeConstant.SendMsg(response.getMsg());
			return null;
		} 
		PreferenceUtils.setError(context, false);
        return response.getData();
    }
}
