/*
 * Applies a new read-aloud speed when the user lets go of the bar. The other two callbacks are
 * empty, so dragging alone changes nothing.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;

import com.tallatix.android.common.util.TrackingEvents;

class ReadingSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BookDialogManager readerMenu;

    ReadingSpeedSeekListener(BookDialogManager menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        TrackingEvents.trackEvent("reader_menu_reading_speed");
        // Raw progress is passed as the speed, after speech is stopped with false. All menus then
        // close.
        int speedSetting = seekBar.getProgress();
        readerMenu.bookActivity.stopSpeech(false);
        readerMenu.bookActivity.setSpeechSpeed(speedSetting);
        readerMenu.closeAllMenus(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
