// Stand-in for iFlytek's SpeechError.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode) {
		// Every error code gets this same message.
		super("语音合成失败");
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
