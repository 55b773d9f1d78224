/*
 * Maps audio focus changes onto the reader's playback: any loss, transient, permanent or a duck
 * request, pauses audio through the activity, and regaining focus resumes it only when the
 * activity's wasPlaying flag is set.
 */
package com.tallatix.android.view.reader;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final BookActivity activity;

    AudioFocusListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pause
                activity.pauseAudio();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time
                activity.pauseAudio();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume
                if (activity.wasPlaying) {
                    activity.resumeAudio();
                }
                break;
            default:
                break;
        }
    }
}
