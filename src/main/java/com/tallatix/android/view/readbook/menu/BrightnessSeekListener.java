/*
 * Drives screen brightness from the panel's seek bar. Each progress change applies the bar value
 * plus 5 to the activity at once. Touching the bar first turns follow-system brightness off if it
 * was on. Releasing the bar stores the value in the night or day brightness slot of the book
 * settings and saves them.
 */
package com.tallatix.android.view.readbook.menu;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FontMenuTab parent;
    final SeekBar bar;
    final ToggleButton systemToggle;

    BrightnessSeekListener(FontMenuTab parent, SeekBar bar, ToggleButton systemToggle) {
        this.parent = parent;
        this.bar = bar;
        this.systemToggle = systemToggle;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TrackingEvents.trackEvent("reader_menu_type_regulate");
        // FontMenuTab caps the bar at 95, so the offset of 5 gives brightness 5 to 100. Progress 0
        // gives 5, never 0.
        int value = bar.getProgress() + 5;
        AppUtil.setScreenBrightness(parent.reader.readActivity, value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // This only acts when follow-system is on, and passing its negation switches it off. Night
        // mode passes 6 in place of the stored theme, as SystemBrightnessListener does.
        if (parent.reader.readActivity.getBookSettings().isCheckFollowSystem()) {
            if (parent.reader.readActivity.getBookSettings().isNightMode()) {
                parent.reader.setFollowSystemBrightness(!parent.reader.readActivity.getBookSettings().isCheckFollowSystem(), systemToggle, 6, bar);
            } else {
                parent.reader.setFollowSystemBrightness(!parent.reader.readActivity.getBookSettings().isCheckFollowSystem(), systemToggle, parent.reader.readActivity.getBookSettings().getTheme(), bar);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This uses the same offset as onProgressChanged, and FontMenuTab subtracts 5 when it
        // restores the bar. A stored 60 therefore reappears as progress 55.
        int value = bar.getProgress() + 5;
        if (parent.reader.readActivity.getBookSettings().isNightMode()) {
            parent.reader.readActivity.getBookSettings().setBrightnessNight(value);
        } else {
            parent.reader.readActivity.getBookSettings().setBrightness(value);
        }
        AppPreferences.saveBookSettings(parent.reader.readActivity.getBookSettings());
    }
}
