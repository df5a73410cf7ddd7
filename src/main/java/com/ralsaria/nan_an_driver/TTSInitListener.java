/*
 * Receives the speech engine's init result and records it on the TTSWrapper. On any non-zero code
 * it clears the static singleton so the next getInstance builds a new wrapper.
 */
package com.ralsaria.nan_an_driver;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class TTSInitListener implements InitListener {

    final TTSWrapper wrapper;

    TTSInitListener(TTSWrapper ttswrapper) {

        wrapper = ttswrapper;
    }

    public void onInit(int code) {
        wrapper.initCode = code;
        Log.d("TTSWrapper", "InitListener init() code = " + code);
        if (code != 0) {
            TTSWrapper.instance = null;
        }
    }
}
