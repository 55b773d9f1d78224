/*
 * Applies a custom theme picked in the theme view. It writes the chosen colors and gradient
 * coordinates into the book settings, saves them, applies them to the reader, redraws it and
 * closes the menu popups.
 */
package com.tallatix.android.view.readbook.menu;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.reader.view.CustomThemeView;

class MenuThemeChangeListener implements CustomThemeView.ThemeChangeListener {

    final BookMenuManager menu;

    MenuThemeChangeListener(BookMenuManager m) {
        menu = m;
    }

    @Override
    public void onThemeChanged(int fontColor, int bgColor, float fontX1, float fontY1, float bgX1, float bgY1, float fontX2,
                               float bgX2) {
        // Theme 5 is selected. Both the custom color fields and the active background and font
        // colors receive the same values; only X2 coordinates are stored, with no Y2.
        menu.readActivity.getBookSettings().setTheme(5);
        menu.readActivity.getBookSettings().setCustomBgColor(bgColor);
        menu.readActivity.getBookSettings().setCustomFontColor(fontColor);
        menu.readActivity.getBookSettings().setBgColor(bgColor);
        menu.readActivity.getBookSettings().setFontColor(fontColor);
        menu.readActivity.getBookSettings().setCustomFontX1(fontX1);
        menu.readActivity.getBookSettings().setCustomFontY1(fontY1);
        menu.readActivity.getBookSettings().setCustomBgX1(bgX1);
        menu.readActivity.getBookSettings().setCustomBgY1(bgY1);
        menu.readActivity.getBookSettings().setCustomFontX2(fontX2);
        menu.readActivity.getBookSettings().setCustomBgX2(bgX2);
        // Order matters here: settings are saved, then applied to the activity, then the reader is
        // refreshed with false, so the redraw sees the new values.
        AppPreferences.saveBookSettings(menu.readActivity.getBookSettings());
        menu.readActivity.applyBookSettings();
        menu.readActivity.refreshReader(false);
        menu.dismissAllPopups(true);
    }

}
