/*
 * Starts speech if speech is on and then sets pageReady. This matches ListScrollEndCallback except
 * that it calls startSpeech rather than restartSpeech.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.model.CallBackInterface;

class ResumeCallback implements CallBackInterface {
    final MyBookActivity activity;

    ResumeCallback(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (this.activity.speechOn) {
            this.activity.startSpeech();
        }
        this.activity.pageReady = true;
        return null;
    }
}
