/*
 * Drives screen brightness from a seek bar in the reader menu. Dragging applies the level live.
 * Touching the bar while brightness follows the system switches that off. Releasing stores the
 * level in the day or night setting and saves the settings.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;

class BrightnessSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final BookDialogManager readerMenu;
    final SeekBar seekBar;
    final ToggleButton toggleButton;

    BrightnessSeekListener(BookDialogManager menu, SeekBar seek, ToggleButton toggle) {
        this.readerMenu = menu;
        this.seekBar = seek;
        this.toggleButton = toggle;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The level is always progress plus 5, so a bar at 0 gives 5. The value is read from the
        // stored bar, not from the callback argument.
        int brightness = this.seekBar.getProgress() + 5;
        AppUtil.setScreenBrightness(readerMenu.bookActivity, brightness);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Inside this branch follow-system is true, so the negated argument passed below is always
        // false.
        if (readerMenu.bookActivity.getBookSettings().isCheckFollowSystem()) {
            if (readerMenu.bookActivity.getBookSettings().isNightMode()) {
                // Night mode passes the fixed value 6 where day mode passes the current theme.
                readerMenu.applySystemBrightness(!readerMenu.bookActivity.getBookSettings().isCheckFollowSystem(),
                        toggleButton, 6, this.seekBar);
            } else {
                readerMenu.applySystemBrightness(!readerMenu.bookActivity.getBookSettings().isCheckFollowSystem(),
                        toggleButton, readerMenu.bookActivity.getBookSettings().getTheme(), this.seekBar);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int brightness = this.seekBar.getProgress() + 5;
        // The same plus-5 level goes into the night or day field, depending on the current mode.
        // The whole settings object is then saved.
        if (readerMenu.bookActivity.getBookSettings().isNightMode()) {
            readerMenu.bookActivity.getBookSettings().setBrightnessNight(brightness);
        } else {
            readerMenu.bookActivity.getBookSettings().setBrightness(brightness);
        }
        AppPreferences.saveBookSettings(readerMenu.bookActivity.getBookSettings());
    }
}
