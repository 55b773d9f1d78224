/*
 * Reacts to the follow-system brightness toggle. It passes the new checked state to
 * reader.setFollowSystemBrightness along with the toggle, the brightness bar and a theme index: 6
 * in night mode, or the stored theme otherwise.
 */
package com.tallatix.android.view.readbook.menu;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.TrackingEvents;

class SystemBrightnessListener implements ToggleButton.OnCheckedChangeListener {
    final FontMenuTab parent;
    final ToggleButton systemToggle;
    final SeekBar brightnessBar;

    SystemBrightnessListener(FontMenuTab parent, ToggleButton systemToggle, SeekBar brightnessBar) {
        this.parent = parent;
        this.systemToggle = systemToggle;
        this.brightnessBar = brightnessBar;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Night mode passes 6, the same index as the night row that NightModeListener reads from
        // READ_BG_COLORS. The event name logged is chosen by night mode, not by isChecked.
        if (parent.reader.readActivity.getBookSettings().isNightMode()) {
            TrackingEvents.trackEvent("reader_menu_type_systemlighton");
            parent.reader.setFollowSystemBrightness(isChecked, systemToggle, 6, brightnessBar);
        } else {
            TrackingEvents.trackEvent("reader_menu_type_systemlightoff");
            parent.reader.setFollowSystemBrightness(isChecked, systemToggle, parent.reader.readActivity.getBookSettings().getTheme(), brightnessBar);
        }
    }
}
