/*
 * Toggles the reader between night and day mode from the settings panel. It keeps the old mode in
 * the panel's shared pageFlag, flips the book setting and updates the app-wide night flags in
 * preferences. It picks text and background colours for the new mode and applies that mode to the
 * activity. Then it updates the top bar's bookmark image, saves the settings, restyles the
 * settings panel and refreshes the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class NightModeClickListener implements View.OnClickListener {
    final FontDialogClickListener owner;

    NightModeClickListener(FontDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_settings_nightmode");
        // pageFlag holds the mode from before the switch, so !pageFlag below is the new mode.
        owner.panel.pageFlag = owner.panel.bookActivity.getBookSettings().isNightMode();

        if (owner.panel.pageFlag == false) {
            owner.panel.bookActivity.getBookSettings().setNightMode(true);
            AppPreferences.setTaduTaskBoolean(AppPreferences.appendUsername("task_night_mode"), true);
            TrackingEvents.trackEvent("reader_menu_nighton");
            if (AppPreferences.getAppFlagBoolean("isFirstOpenBookNightKey",
                    AppPreferences.isFirstOpenBookNightKeyDefault) == false &&
                    AppPreferences.getAppFlagBoolean("isOpenBookNightKey",
                            AppPreferences.isOpenBookNightKeyDefault) == false &&
                    AppPreferences.getAppFlagBoolean("isHadSettingNightModeKey", false) == false) {
            }
            // Set on every switch into night mode, recording that the user has chosen it in the
            // reader.
            AppPreferences.setAppFlagBoolean("isHadSettingNightModeKey", true);
            // When the open-book night preference is on, the whole app also enters night mode, not
            // only the reader.
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey",
                    AppPreferences.isOpenBookNightKeyDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey",
                        true);
                AppUtil.applyAppNightMode(owner.panel.bookActivity);
            }
            // Night colours come from row 6 of READ_BG_COLORS. Column 1 is the font colour and
            // column 2 the background, the same columns used for the day themes below.
            owner.panel.bookActivity.getBookSettings().setFontColor(ReaderThemeConfig.READ_BG_COLORS[6][1]);
            owner.panel.bookActivity.getBookSettings().setBgColor(ReaderThemeConfig.READ_BG_COLORS[6][2]);
        } else {
            owner.panel.bookActivity.getBookSettings().setNightMode(false);
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey",
                    AppPreferences.isOpenBookNightKeyDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey",
                        true);
            }
            TrackingEvents.trackEvent("reader_menu_nightoff");
            // With that preference on, leaving night mode clears both the app and open-book night
            // flags and applies the app mode again.
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey",
                    AppPreferences.isOpenBookNightKeyDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey",
                        false);
                AppPreferences.setAppFlagBoolean("isOpenBookNightKey",
                        false);
                AppUtil.applyAppNightMode(owner.panel.bookActivity);
            }

            // Themes 0 to 4 take their preset colours, and 5 or above uses the custom colours kept
            // in the settings. For example, theme 5 restores the saved custom font and background
            // colours.
            int theme = owner.panel.bookActivity.getBookSettings().getTheme();
            if (theme < 5) {
                owner.panel.bookActivity.getBookSettings().setFontColor(ReaderThemeConfig.READ_BG_COLORS[theme][1]);
                owner.panel.bookActivity.getBookSettings().setBgColor(ReaderThemeConfig.READ_BG_COLORS[theme][2]);
            } else {
                owner.panel.bookActivity.getBookSettings().setFontColor(owner.panel.bookActivity.getBookSettings().getCustomFontColor());
                owner.panel.bookActivity.getBookSettings().setBgColor(owner.panel.bookActivity.getBookSettings().getCustomBgColor());
            }
        }
        // Applied after the setting and its colors are switched above.
        owner.panel.bookActivity.applyNightMode(!owner.panel.pageFlag);
        // The top bar's bookmark ribbon takes the new mode's art; the pull-down panel
        // can be used before the menu (and its top bar) was ever shown.
        if (owner.panel.topBarView != null) {
            ImageView nightBackBtn = (ImageView) owner.panel.topBarView.findViewById(R.id.book_menubar_top_layout_mk_h);
            nightBackBtn.setImageResource(owner.panel.bookActivity.getBookSettings().isNightMode() ? R.drawable.book_mark_n : R.drawable.book_mark);
        }
        // Saved only after the mode and both colours are set, so the stored settings hold the
        // whole switch.
        AppPreferences.saveBookSettings(owner.panel.bookActivity.getBookSettings());
        owner.panel.applyThemeToFontDialog(owner.panel.bookActivity.getBookSettings().isNightMode());
        owner.panel.bookActivity.refreshPage();
        owner.panel.bookActivity.refreshPage(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
