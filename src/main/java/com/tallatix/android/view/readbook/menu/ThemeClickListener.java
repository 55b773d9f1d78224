/*
 * Switches the reading theme from one of five icons. A click is ignored while reader.timerActive
 * is true; otherwise the flag is held true for the duration of the click. The clicked view's id
 * picks a theme index from 0 to 4 and the matching icon, and the index is stored under
 * "read_theme_position". The color strip is then recolored, night mode is left with day brightness
 * restored if it was on, and the new theme's colors are saved, applied and redrawn. Finally the
 * menu style is refreshed and the flag is cleared.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class ThemeClickListener implements View.OnClickListener {
    final FontMenuTab parent;
    final ImageView themeIcon0;
    final ImageView themeIcon1;
    final ImageView themeIcon2;
    final ImageView themeIcon3;
    final ImageView themeIcon4;
    final RelativeLayout themeBackground;

    ThemeClickListener(FontMenuTab parent, ImageView themeIcon0, ImageView themeIcon1, ImageView themeIcon2, ImageView themeIcon3, ImageView themeIcon4, RelativeLayout themeBackground) {
        this.parent = parent;
        this.themeIcon0 = themeIcon0;
        this.themeIcon1 = themeIcon1;
        this.themeIcon2 = themeIcon2;
        this.themeIcon3 = themeIcon3;
        this.themeIcon4 = themeIcon4;
        this.themeBackground = themeBackground;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // timerActive blocks re-entry. FontMenuTab clears it when building the panel, and this
        // method clears it at the end. If a call in between throws, later clicks are ignored until
        // the panel is rebuilt.
        if (!parent.reader.timerActive) {
            parent.reader.timerActive = true;
            // With the book night key on, app-wide night is reset to
            // AppPreferences.isOpenAppNightKeyDefault.
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey",
                    AppPreferences.isOpenBookNightKeyDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey",
                        AppPreferences.isOpenAppNightKeyDefault);
            }
            // The index stays 0 if the id matches none of the cases, so an unknown view falls back
            // to theme 0 with no icon changes.
            int readTheme = 0;
            switch (v.getId()) {
                case R.id.dialog_theme_layout_ib_0:
                    themeIcon0.setSelected(true);
                    themeIcon1.setSelected(false);
                    themeIcon2.setSelected(false);
                    themeIcon3.setSelected(false);
                    themeIcon4.setSelected(false);
                    readTheme = 0;
                    break;
                case R.id.dialog_theme_layout_ib_1:
                    themeIcon0.setSelected(false);
                    themeIcon1.setSelected(true);
                    themeIcon2.setSelected(false);
                    themeIcon3.setSelected(false);
                    themeIcon4.setSelected(false);
                    readTheme = 1;
                    break;
                case R.id.dialog_theme_layout_ib_2:
                    themeIcon0.setSelected(false);
                    themeIcon1.setSelected(false);
                    themeIcon2.setSelected(true);
                    themeIcon3.setSelected(false);
                    themeIcon4.setSelected(false);
                    readTheme = 2;
                    break;
                // Icon ids skip 3, so ib_4 gives theme 3 and ib_5 gives theme 4. This matches the
                // mapping FontMenuTab uses to preselect them.
                case R.id.dialog_theme_layout_ib_4:
                    readTheme = 3;
                    themeIcon0.setSelected(false);
                    themeIcon1.setSelected(false);
                    themeIcon2.setSelected(false);
                    themeIcon3.setSelected(true);
                    themeIcon4.setSelected(false);
                    break;
                case R.id.dialog_theme_layout_ib_5:
                    readTheme = 4;
                    themeIcon0.setSelected(false);
                    themeIcon1.setSelected(false);
                    themeIcon2.setSelected(false);
                    themeIcon3.setSelected(false);
                    themeIcon4.setSelected(true);
                    break;
            }
            // The index is kept as its own int flag, in addition to the theme saved in the book
            // settings below.
            AppPreferences.setAppFlagInt("read_theme_position", readTheme);
            // This uses the same BOOK_DIALOG_STYLES column as FontMenuTab, indexed by the new
            // theme. Unlike panel build, it also recolors the strip in night mode.
            themeBackground.setBackgroundColor(parent.reader.readActivity.getResources().getColor(ReaderThemeConfig.BOOK_DIALOG_STYLES[readTheme][1]));
            // Leaving night mode applies the day brightness at once. For example, a night level of
            // 20 and a day level of 70 gives 70.
            if (parent.reader.readActivity.getBookSettings().isNightMode()) {
                parent.reader.readActivity.getBookSettings().setNightMode(false);
                AppUtil.setScreenBrightness(parent.reader.readActivity, parent.reader.readActivity.getBookSettings().getBrightness());
            }
            // Indices 0 to 4 pick the READ_BG_COLORS row for font (column 1) and background
            // (column 2). A higher index would instead close all popups and show the settings
            // popup.
            if (readTheme < 5) {
                parent.reader.readActivity.getBookSettings().setTheme(readTheme);
                parent.reader.readActivity.getBookSettings().setFontColor(ReaderThemeConfig.READ_BG_COLORS[readTheme][1]);
                parent.reader.readActivity.getBookSettings().setBgColor(ReaderThemeConfig.READ_BG_COLORS[readTheme][2]);
                parent.reader.readActivity.getBookSettings().setNightMode(false);
                AppPreferences.saveBookSettings(parent.reader.readActivity.getBookSettings());
                parent.reader.readActivity.applyBookSettings();
                parent.reader.readActivity.refreshContent(false);
            } else {
                parent.reader.dismissAllPopups(true);
                parent.reader.showSettingsPopup();
            }

            // This runs after any night mode change above, so applyThemeStyle gets the flag as it
            // now stands.
            parent.reader.applyThemeStyle(parent.reader.readActivity.getBookSettings().isNightMode());
            // The flag is cleared last, so a new click is accepted only after this one has
            // finished.
            parent.reader.timerActive = false;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
