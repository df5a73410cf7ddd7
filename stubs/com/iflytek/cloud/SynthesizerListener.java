// Stand-in for iFlytek's SynthesizerListener.
package com.iflytek.cloud;

/**
 * Lacks the SDK's buffer, progress, pause and resume callbacks.
 */
public interface SynthesizerListener {
	void onSpeakBegin();

	void onCompleted(SpeechError error);
}
