/*
 * Forwards a toggle's checked state to the menu's applySystemBrightness, along with the toggle and
 * brightness bar it was built with.
 */
package com.tallatix.android.view.reader.view;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

class NightModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BookDialogManager readerMenu;
    final ToggleButton toggleButton;
    final SeekBar seekBar;

    NightModeCheckListener(BookDialogManager menu, ToggleButton toggle, SeekBar seek) {
        this.readerMenu = menu;
        this.toggleButton = toggle;
        this.seekBar = seek;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In night mode the fixed value 6 replaces the theme index; otherwise the current theme is
        // passed. BrightnessSeekListener makes the same choice.
        if (readerMenu.bookActivity.getBookSettings().isNightMode()) {
            readerMenu.applySystemBrightness(isChecked, toggleButton, 6, seekBar);
        } else {
            readerMenu.applySystemBrightness(isChecked, toggleButton,
                    readerMenu.bookActivity.getBookSettings().getTheme(), seekBar);
        }
    }
}
