/*
 * Switches the reader's colour theme from the settings panel. A click is handled only while the
 * panel's shared brightnessShown flag is false, and the flag stays true until the handler ends. A
 * preset selects its button, clears the other four, restyles the panel background, leaves night
 * mode, saves the new colours and refreshes the page. The custom choice also leaves night mode,
 * then closes the menus and opens the custom-theme menu. At the end the panel is restyled for the
 * resulting mode.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

/**
 * One listener is shared by all five theme buttons and the custom-colour one. It picks the theme
 * from the clicked view's id.
 */
@NBSInstrumented
class ThemeColorClickListener implements View.OnClickListener {
    final FontDialogClickListener owner;
    /**
     * themeView0 to themeView4 are, in order, the ib0, ib1, ib2, ib4 and ib5 buttons from
     * wirePanel, for themes 0 to 4.
     */
    final ImageView themeView0;
    final ImageView themeView1;
    final ImageView themeView2;
    final ImageView themeView3;
    final ImageView themeView4;
    /**
     * Panel background layout that receives the chosen preset's dialog style.
     */
    final RelativeLayout themeBackground;

    ThemeColorClickListener(FontDialogClickListener owner, ImageView themeView0, ImageView themeView1, ImageView themeView2, ImageView themeView3, ImageView themeView4, RelativeLayout themeBackground) {
        this.owner = owner;
        this.themeView0 = themeView0;
        this.themeView1 = themeView1;
        this.themeView2 = themeView2;
        this.themeView3 = themeView3;
        this.themeView4 = themeView4;
        this.themeBackground = themeBackground;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A click that arrives while the flag is true does nothing beyond the trace calls.
        if (!owner.panel.brightnessShown) {
            AppPreferences.setTaduTaskBoolean(AppPreferences.appendUsername("task_readsetting"), true);
            owner.panel.brightnessShown = true;
            // With the open-book night preference on, the app night flag is reset to its default
            // value.
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey", AppPreferences.isOpenBookNightKeyDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey", AppPreferences.isOpenAppNightKeyDefault);
            }
            // The switch covers all six buttons this listener is attached to. Any other view id
            // would fall through to theme 0.
            int theme = 0;
            switch (v.getId()) {
                case R.id.dialog_theme_layout_ib_0:
                    TrackingEvents.trackEvent("reader_menu_type_color1");
                    theme = 0;
                    themeView0.setSelected(true);
                    themeView1.setSelected(false);
                    themeView2.setSelected(false);
                    themeView3.setSelected(false);
                    themeView4.setSelected(false);
                    break;
                case R.id.dialog_theme_layout_ib_1:
                    TrackingEvents.trackEvent("reader_menu_type_color2");
                    theme = 1;
                    themeView0.setSelected(false);
                    themeView1.setSelected(true);
                    themeView2.setSelected(false);
                    themeView3.setSelected(false);
                    themeView4.setSelected(false);
                    break;
                case R.id.dialog_theme_layout_ib_2:
                    TrackingEvents.trackEvent("reader_menu_type_color3");
                    theme = 2;
                    themeView0.setSelected(false);
                    themeView1.setSelected(false);
                    themeView2.setSelected(true);
                    themeView3.setSelected(false);
                    themeView4.setSelected(false);
                    break;
                case R.id.dialog_theme_layout_ib_4:
                    TrackingEvents.trackEvent("reader_menu_type_color4");
                    theme = 3;
                    themeView0.setSelected(false);
                    themeView1.setSelected(false);
                    themeView2.setSelected(false);
                    themeView3.setSelected(true);
                    themeView4.setSelected(false);
                    break;
                case R.id.dialog_theme_layout_ib_5:
                    TrackingEvents.trackEvent("reader_menu_type_color5");
                    theme = 4;
                    themeView0.setSelected(false);
                    themeView1.setSelected(false);
                    themeView2.setSelected(false);
                    themeView3.setSelected(false);
                    themeView4.setSelected(true);
                    break;
                // The custom case changes no button selection and records no tracking event.
                case R.id.dialog_theme_layout_ib_custom:
                    // 自定义配色：主题 5，颜色在取色面板里定
                    theme = 5;
                    break;
            }
            // Button ids ib_4 and ib_5 map to themes 3 and 4, so the themes stay contiguous from 0
            // to 4 and index the style tables directly; the custom theme 5 has no row there.
            if (theme < 5) {
                // Only presets are stored in read_theme_position and restyle the background.
                AppPreferences.setAppFlagInt("read_theme_position", theme);
                themeBackground.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[theme][0]);
            }
            // Leaving night mode restores the day brightness from the settings before the theme is
            // applied. This also runs for the custom choice.
            if (owner.panel.bookActivity.getBookSettings().isNightMode()) {
                owner.panel.bookActivity.getBookSettings().setNightMode(false);
                AppUtil.setScreenBrightness(owner.panel.bookActivity, owner.panel.bookActivity.getBookSettings().getBrightness());
            }

            // The custom button (theme 5) takes the else branch: the colour picker.
            if (theme < 5) {
                owner.panel.bookActivity.getBookSettings().setTheme(theme);
                owner.panel.bookActivity.getBookSettings().setFontColor(ReaderThemeConfig.READ_BG_COLORS[theme][1]);
                owner.panel.bookActivity.getBookSettings().setBgColor(ReaderThemeConfig.READ_BG_COLORS[theme][2]);
                owner.panel.bookActivity.getBookSettings().setNightMode(false);
                AppPreferences.saveBookSettings(owner.panel.bookActivity.getBookSettings());
                owner.panel.bookActivity.refreshPage();
                owner.panel.bookActivity.refreshPage(false);
            } else {
                // For the custom choice, theme 5 is not written to the settings and nothing is
                // saved here. The menus close and the custom-theme menu opens.
                owner.panel.closeAllMenus(true);
                owner.panel.showCustomThemeMenu();
            }
            // Runs after both branches. Night mode was cleared above, so for a preset this
            // restyles the panel for day.
            owner.panel.applyThemeToFontDialog(owner.panel.bookActivity.getBookSettings().isNightMode());
            // Reset at the end so the next click is handled.
            owner.panel.brightnessShown = false;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
