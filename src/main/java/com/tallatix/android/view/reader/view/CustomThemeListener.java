/*
 * Receives the custom colour choice from CustomThemeView. It switches the reader to theme 5 with
 * night mode off and writes the chosen colours as both the current and the custom colours,
 * together with the picker positions. It then saves the settings, applies them to the page layout
 * and redraws fully.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookSettingInfo;


/**
 * 自定义配色：记下字色、底色和取色位置，换成主题 5 后重画
 */
class CustomThemeListener implements CustomThemeView.ThemeChangeListener {
    final BookDialogManager menu;

    CustomThemeListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onThemeChanged(int fontColor, int bgColor, float fontX1, float fontY1, float bgX1, float bgY1, float fontX2, float bgX2) {
        BookSettingInfo settings = menu.bookActivity.getBookSettings();
        settings.setTheme(5);
        settings.setNightMode(false);
        settings.setFontColor(fontColor);
        settings.setBgColor(bgColor);
        // The custom colour pair and the positions below are what CustomThemeView.setup reads back
        // the next time the panel opens.
        settings.setCustomFontColor(fontColor);
        settings.setCustomBgColor(bgColor);
        settings.setCustomFontX1(fontX1);
        settings.setCustomFontY1(fontY1);
        settings.setCustomBgX1(bgX1);
        settings.setCustomBgY1(bgY1);
        settings.setCustomFontX2(fontX2);
        settings.setCustomBgX2(bgX2);
        // Saved before being applied, so the stored settings already hold the new theme when the
        // page redraws.
        AppPreferences.saveBookSettings(settings);
        menu.bookActivity.getPageLayout().applySettings(settings);
        menu.bookActivity.refreshPage(true);
    }
}
