package com.ralsaria.nan_an_driver;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Progress of one spoken text; only logged.
 */
class SynthesizerCallback implements SynthesizerListener {
    SynthesizerCallback(TTSWrapper wrapper) {
    }

    @Override
    public void onSpeakBegin() {
        Logger.debug("TTSWrapper", "speak begin");
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onCompleted(SpeechError error) {
        if (error != null) {
            Logger.error("TTSWrapper", "speak error " + error.getErrorCode());
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
