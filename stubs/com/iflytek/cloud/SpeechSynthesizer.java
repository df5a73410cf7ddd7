// Stand-in for iFlytek's SpeechSynthesizer: speaks through Android's TextToSpeech; "speed" and "pitch" (0-100, 50 = normal) apply.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechSynthesizer {
	private TextToSpeech tts;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<>();
	private final Map<String, SynthesizerListener> listeners = new HashMap<>();
	private int utterances;

	private SpeechSynthesizer(Context context, final InitListener initListener) {
		tts = new TextToSpeech(context, status -> {
			if (status == TextToSpeech.SUCCESS) {
				// The voice is always Simplified Chinese, whatever parameters are set.
				tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
			}
			if (initListener != null) {
				main.post(() -> initListener.onInit(status == TextToSpeech.SUCCESS ? 0 : status));
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String id) {
				SynthesizerListener l = listener(id, false);
				if (l != null) {
					main.post(l::onSpeakBegin);
				}
			}

			@Override
			public void onDone(String id) {
				finish(id, null);
			}

			@Override
			public void onError(String id) {
				finish(id, new SpeechError(TextToSpeech.ERROR));
			}

			@Override
			public void onError(String id, int errorCode) {
				finish(id, new SpeechError(errorCode));
			}
		});
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer(context, listener);
	}

	/**
	 * Any key is stored and true is always returned, but only speed and pitch are ever read.
	 */
	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		tts.setSpeechRate(scale("speed"));
		tts.setPitch(scale("pitch"));
		String id;
		synchronized (listeners) {
			id = "utterance" + (++utterances);
			if (listener != null) {
				listeners.put(id, listener);
			}
		}
		int ret = tts.speak(text, TextToSpeech.QUEUE_ADD, null, id);
		if (ret != TextToSpeech.SUCCESS) {
			listener(id, true);
		}
		return ret == TextToSpeech.SUCCESS ? 0 : ret;
	}

	private float scale(String key) {
		String v = params.get(key);
		// 50 gives 1.0 and 100 gives 2.0, while 0 is raised to 1 and gives 0.02.
		return v == null ? 1f : Math.max(1, Integer.parseInt(v)) / 50f;
	}

	private SynthesizerListener listener(String id, boolean remove) {
		synchronized (listeners) {
			return remove ? listeners.remove(id) : listeners.get(id);
		}
	}

	private void finish(String id, SpeechError error) {
		SynthesizerListener l = listener(id, true);
		if (l != null) {
			main.post(() -> l.onCompleted(error));
		}
	}
}
