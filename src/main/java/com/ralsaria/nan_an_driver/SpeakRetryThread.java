/*
 * Retries one text on a separate thread: at most three attempts, each one second after the last,
 * with the wrapper's parameters reapplied before each try.
 */
package com.ralsaria.nan_an_driver;

/**
 * Tries a text again, a few times one second apart, after the synthesizer refused to start it.
 */
class SpeakRetryThread extends Thread {
    private final TTSWrapper wrapper;
    private final String text;

    SpeakRetryThread(TTSWrapper wrapper, String text) {
        this.wrapper = wrapper;
        this.text = text;
    }

    @Override
    public void run() {
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            wrapper.applyParameters();
            // A 0 code means the text started; after three nonzero codes the loop ends and the
            // text is not spoken.
            if (wrapper.synthesizer.startSpeaking(text, wrapper.synthesizerListener) == 0) {
                return;
            }
        }
    }
}
