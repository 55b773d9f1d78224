/*
 * Couples the speed seek bar to the list. Each progress change sets listView.speed and stores it
 * in the book settings. Releasing the thumb re-applies auto-scroll with its current on/off state,
 * so the new speed takes effect.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.widget.SeekBar;

/**
 * 自动滚动速度条：拖动时改速度并按新速度接着滚
 */
class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final UpAndDownExpandableListView listView;

    SpeedSeekBarListener(UpAndDownExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 maps to minSpeed, and progress 10 maps to minSpeed + 10.
        listView.speed = progress + listView.minSpeed;
        listView.pageController.getBookSettings().setAutoSpeed(listView.speed);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        listView.applyAutoScroll(listView.getAutoScrolling());
    }
}
