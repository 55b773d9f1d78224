/*
 * Reacts to the follow-system brightness toggle in the settings panel. Each change marks the
 * read-setting task done for the user and records a tracking event. It then passes the new checked
 * state, the toggle and the brightness bar to the panel's applySystemBrightness. The theme
 * argument is 6 in night mode and the current theme in day mode.
 */
package com.tallatix.android.view.reader.view;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

class SystemBrightnessCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FontDialogClickListener owner;
    final ToggleButton systemToggle;
    final SeekBar brightnessBar;

    SystemBrightnessCheckListener(FontDialogClickListener owner, ToggleButton systemToggle, SeekBar brightnessBar) {
        this.owner = owner;
        this.systemToggle = systemToggle;
        this.brightnessBar = brightnessBar;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setTaduTaskBoolean(AppPreferences.appendUsername("task_readsetting"), true);
        // The event name depends on night or day mode, not on isChecked.
        if (owner.panel.bookActivity.getBookSettings().isNightMode()) {
            TrackingEvents.trackEvent("reader_menu_type_systemlighton");
            owner.panel.applySystemBrightness(isChecked, systemToggle, 6, brightnessBar);
        } else {
            TrackingEvents.trackEvent("reader_menu_type_systemlightoff");
            owner.panel.applySystemBrightness(isChecked, systemToggle, owner.panel.bookActivity.getBookSettings().getTheme(),
                    brightnessBar);
        }
    }
}
