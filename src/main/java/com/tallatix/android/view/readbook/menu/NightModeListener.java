/*
 * Toggles reading night mode. The current night flag is copied to reader.followSystemBrightness
 * and used as the branch test. When night is off, it turns night on with the row 6 colors of
 * READ_BG_COLORS; when night is on, it turns night off and restores either the theme's colors or
 * the custom colors. If "isOpenBookNightKey" is set, app-wide night mode is updated and applied
 * along with it. Afterwards it refreshes the top bar icon, saves the settings, restyles the menu,
 * applies the settings and redraws the page.
 */
package com.tallatix.android.view.readbook.menu;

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
class NightModeListener implements View.OnClickListener {
    final FontMenuTab parent;

    NightModeListener(FontMenuTab parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // followSystemBrightness now holds the mode before the toggle, so false means night is
        // being turned on.
        parent.reader.followSystemBrightness = parent.reader.readActivity.getBookSettings().isNightMode();
        if (!parent.reader.followSystemBrightness) {
            TrackingEvents.trackEvent("reader_menu_nighton");
            if (!AppPreferences.getAppFlagBoolean("isFirstOpenBookNightKey",
                    AppPreferences.isFirstOpenBookNightKeyDefault) && !AppPreferences.getAppFlagBoolean("isOpenBookNightKey",
                    AppPreferences.isOpenBookNightKeyDefault) && !AppPreferences.getAppFlagBoolean("isHadSettingNightModeKey", false)) {
            }
            // This flag is recorded on every switch to night, whatever the other flags hold.
            AppPreferences.setAppFlagBoolean("isHadSettingNightModeKey", true);
            // App-wide night mode is switched on and applied to the activity only when the book
            // night key is on.
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey",
                    AppPreferences.isOpenBookNightKeyDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey", true);
                AppUtil.applyAppNightMode(parent.reader.readActivity);
            }
            parent.reader.readActivity.getBookSettings().setNightMode(true);
            // Row 6 supplies the night colors, with column 1 used for the font and column 2 for
            // the background.
            parent.reader.readActivity.getBookSettings().setFontColor(ReaderThemeConfig.READ_BG_COLORS[6][1]);
            parent.reader.readActivity.getBookSettings().setBgColor(ReaderThemeConfig.READ_BG_COLORS[6][2]);
        } else {
            parent.reader.readActivity.getBookSettings().setNightMode(false);
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey",
                    AppPreferences.isOpenBookNightKeyDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey", true);
            }
            //统计白天模式
            TrackingEvents.trackEvent("reader_menu_nightoff");

            // When the book night key is on, app-wide night is switched off here and applied to
            // the activity.
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey",
                    AppPreferences.isOpenBookNightKeyDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey", false);
                AppUtil.applyAppNightMode(parent.reader.readActivity);
            }

            int readTheme = parent.reader.readActivity.getBookSettings().getTheme();
            // Themes 0 to 4 take their font and background from columns 1 and 2 of their
            // READ_BG_COLORS row; theme 2, for example, uses READ_BG_COLORS[2]. Theme 5 and above
            // use the custom colors stored in the settings.
            if (readTheme < 5) {
                parent.reader.readActivity.getBookSettings().setFontColor(ReaderThemeConfig.READ_BG_COLORS[readTheme][1]);
                parent.reader.readActivity.getBookSettings().setBgColor(ReaderThemeConfig.READ_BG_COLORS[readTheme][2]);
            } else {
                parent.reader.readActivity.getBookSettings().setFontColor(parent.reader.readActivity.getBookSettings().getCustomFontColor());
                parent.reader.readActivity.getBookSettings().setBgColor(parent.reader.readActivity.getBookSettings().getCustomBgColor());
            }
        }
        // This runs after setNightMode in both branches, so the bitmap is fetched once the new
        // flag is set.
        ImageView mk_h = (ImageView) parent.reader.topBar.findViewById(R.id.book_menubar_top_layout_mk_h);
        mk_h.setImageBitmap(parent.reader.readActivity.getReaderView().getNightModeBitmap());
        // The settings are saved before restyling, and applyThemeStyle receives the updated night
        // flag. refreshContent(false) then redraws the page.
        AppPreferences.saveBookSettings(parent.reader.readActivity.getBookSettings());
        parent.reader.applyThemeStyle(parent.reader.readActivity.getBookSettings().isNightMode());
        parent.reader.readActivity.applyBookSettings();
        parent.reader.readActivity.refreshContent(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
