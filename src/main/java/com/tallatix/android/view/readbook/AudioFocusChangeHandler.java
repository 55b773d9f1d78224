/*
 * Reacts to audio focus changes by pausing the activity's speech on any loss of focus. On
 * regaining focus it resumes speech only if speech had been paused.
 */
package com.tallatix.android.view.readbook;

import android.media.AudioManager;

class AudioFocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {
    final MyBookActivity activity;

    AudioFocusChangeHandler(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public void onAudioFocusChange(int i) {
        // The values are AudioManager's focus constants: -3 is a loss where ducking is allowed, -2
        // a transient loss, -1 a permanent loss and 1 a gain. Ducking is handled as a full pause.
        switch (i) {
            case -3:
            case -2:
                this.activity.pauseSpeech();
                return;
            case -1:
                this.activity.pauseSpeech();
                return;
            case 1:
                if (this.activity.speechPaused) {
                    this.activity.resumeSpeech();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
