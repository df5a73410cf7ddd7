// Stand-in for iFlytek's SpeechUtility: speech runs on Android's TextToSpeech, so no engine setup is needed.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	/**
	 * The params are ignored, and one shared object that does nothing is returned.
	 */
	public static SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}
}
