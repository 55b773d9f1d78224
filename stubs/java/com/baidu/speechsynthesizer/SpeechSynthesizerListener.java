// Stand-in for the speech synthesis SDK's listener (the SDK is not served). SpeechSynthesizer
// calls it on the main thread.
package com.baidu.speechsynthesizer;

public interface SpeechSynthesizerListener {
    /** The first audio of the text plays. */
    void onSpeechStart(SpeechSynthesizer synthesizer);

    /** Share of the text spoken, in percent. */
    void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress);

    /** The whole text has been spoken. */
    void onSpeechFinish(SpeechSynthesizer synthesizer);

    /** cancel() stopped the speech. */
    void onCancel(SpeechSynthesizer synthesizer);

    /** Synthesis or playback failed (network.RequestTask's or the player's error code). */
    void onError(SpeechSynthesizer synthesizer, int errorCode);
}
