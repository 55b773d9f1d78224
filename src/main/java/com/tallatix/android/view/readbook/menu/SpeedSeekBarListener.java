/*
 * Seek bar listener for auto-read speed that acts only when the user lifts their finger. It logs
 * an event, stops auto-read, sets the speed to the bar's progress and closes the popups.
 */
package com.tallatix.android.view.readbook.menu;

import android.widget.SeekBar;

import com.tallatix.android.common.util.TrackingEvents;

class SpeedSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final BookMenuManager menu;

    SpeedSeekBarListener(BookMenuManager m) {
        menu = m;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        TrackingEvents.trackEvent("reader_menu_reading_speed");
        // The raw progress value is used as the speed; dragging alone changes nothing because
        // onProgressChanged is empty.
        int rate = seekBar.getProgress();

        menu.readActivity.stopAutoRead(false);
        menu.readActivity.setAutoReadSpeed(rate);
        menu.dismissAllPopups(true);
    }
}
