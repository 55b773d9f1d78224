/*
 * Runs when the up-and-down list ends an auto scroll. It restarts speech if speech is on, then
 * sets pageReady, the flag that WaitAndRunTask spins on.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownExpandableListView;

class ListScrollEndCallback implements UpAndDownExpandableListView.AutoScrollListener {
    final MyBookActivity activity;

    ListScrollEndCallback(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public void onAutoScroll() {
        if (this.activity.speechOn) {
            this.activity.restartSpeech();
        }
        this.activity.pageReady = true;
    }
}
