/*
 * Groups the callbacks for init and pay results, each given an int code, and for exit confirm or
 * cancel.
 */
package com.lanleto.mtsdk_library;

public interface BaseFunctionListener {
	public interface initListener {
		public void initlistener(int code);
	}

	public interface PayListener {
		public void paylistener(int code);
	}
	public interface ExitListener {
		public void Comfirm();
		public void Cancel();
	}
}
