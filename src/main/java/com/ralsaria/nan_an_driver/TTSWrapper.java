/*
 * Lazily created singleton around the speech synthesizer. The constructor wires an init listener,
 * which can reset the singleton on failure, and a synthesizer callback, then configures the
 * engine. speak reapplies that configuration before every utterance, so the choice between the
 * cloud and the local engine follows the current network state. When speaking fails to start,
 * speak also hands the text to a retry thread.
 */
package com.ralsaria.nan_an_driver;

import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.ralsaria.nan_an_driver.util.Common;

public class TTSWrapper {

    public static TTSWrapper instance;

    /**
     * Last code reported by TTSInitListener.onInit.
     */
    int initCode;
    private String voiceName = "xiaoyan";
    private String engineType = "cloud";
    private InitListener initListener;
    SpeechSynthesizer synthesizer;
    SynthesizerListener synthesizerListener;

    public static TTSWrapper getInstance() {

        if (instance == null) {
            instance = new TTSWrapper();
        }

        return instance;
    }

    private TTSWrapper() {

        initListener = new TTSInitListener(this);
        synthesizerListener = new SynthesizerCallback(this);
        synthesizer = SpeechSynthesizer.createSynthesizer(MyApplication.getInstance(), initListener);
        applyParameters();
    }

    final void applyParameters() {

        // Clearing all parameters first means nothing from an earlier call survives unless it is
        // set again below.
        synthesizer.setParameter("params", null);
        // Cloud needs both an active network and engineType "cloud"; otherwise the local engine
        // runs from bundled asset resources.
        if (Common.isNetworkActived(MyApplication.getInstance()) && engineType.equals("cloud")) {
            synthesizer.setParameter("engine_type", "cloud");
            synthesizer.setParameter("voice_name", voiceName);
        } else {
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("tts_res_path", getResourcePath());
            synthesizer.setParameter("voice_name", voiceName);
        }

        synthesizer.setParameter("speed", String.valueOf(50));

        synthesizer.setParameter("pitch", String.valueOf(50));

        synthesizer.setParameter("volume", String.valueOf(50));

        synthesizer.setParameter("stream_type", String.valueOf(3));

        synthesizer.setParameter("request_audio_focus", "true");

        synthesizer.setParameter("audio_format", "wav");

        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    private String getResourcePath() {

        // Joins two asset resource paths with ";": the common resource, then the voice's own file,
        // e.g. tts/xiaoyan.jet for the default voice.
        StringBuffer tempBuffer = new StringBuffer();
        //合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(MyApplication.getInstance(), ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
        tempBuffer.append(";");
        //发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(MyApplication.getInstance(), ResourceUtil.RESOURCE_TYPE.assets, "tts/" + voiceName + ".jet"));

        return tempBuffer.toString();
    }

    public int speak(String text) {
        int ret = 0;
        // The "tts" preference defaults to on; when it is off nothing is spoken and 0 is returned.
        if (PreferenceHelper.getInstance().getBoolean("tts", true)) {
            applyParameters();
            ret = synthesizer.startSpeaking(text, synthesizerListener);
            // A non-zero start code is returned to the caller and also starts a SpeakRetryThread
            // with the same text.
            if (ret != 0) {
                (new SpeakRetryThread(this, text)).start();
            }
        }
        return ret;
    }
}
