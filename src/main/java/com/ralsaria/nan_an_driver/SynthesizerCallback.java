/*
 * Logs speech progress for the TTS wrapper: the start of speech at debug level, and the error code
 * when a spoken text ends with an error.
 */
package com.ralsaria.nan_an_driver;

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
    public void onCompleted(SpeechError error) {
        if (error != null) {
            Logger.error("TTSWrapper", "speak error " + error.getErrorCode());
        }
    }
}
