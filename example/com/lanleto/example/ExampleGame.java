/*
 * A host activity that calls the SDK singleton: it starts init in onCreate and keeps the result
 * code, and offers a 600-amount purchase and an exit for a driver to call.
 */
package com.lanleto.example;

import android.app.Activity;
import android.os.Bundle;

import com.lanleto.mtsdk_library.BaseFunctionListener;
import com.lanleto.mtsdk_library.MTSingleSDK;
import com.lanleto.mtsdk_library.entity.PayInfo;

/**
 * The host's part: a game that signs in at start, then sells 600 gems and exits through the SDK.
 */
public class ExampleGame extends Activity {
    /**
     * Null until init answers; volatile because the run's polling loop reads it while the callback
     * writes it.
     */
    public volatile Integer initCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MTSingleSDK.getInstance().init(this, "1001", "demo-key", 1, new BaseFunctionListener.initListener() {
            @Override
            public void initlistener(int code) {
                initCode = code;
            }
        });
    }

    public void buyGems() {
        PayInfo info = new PayInfo();
        info.setAppId("1001");
        info.setAmount(600);
        info.setCpServerId("s1");
        info.setCpOrderId("gems-600");
        info.setExtrend("600 gems");
        // The pay result code is only printed, not acted on.
        MTSingleSDK.getInstance().pay(this, info, new BaseFunctionListener.PayListener() {
            @Override
            public void paylistener(int code) {
                System.out.println("pay listener: " + code);
            }
        });
    }

    public void quit() {
        // Both Comfirm and Cancel finish the activity, so the game closes whichever way the exit
        // window is answered.
        MTSingleSDK.getInstance().exit(this, new BaseFunctionListener.ExitListener() {
            @Override
            public void Comfirm() {
                finish();
            }

            @Override
            public void Cancel() {
                finish();
            }
        });
    }
}
