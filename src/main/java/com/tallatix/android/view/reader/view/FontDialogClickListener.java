/*
 * Handles a tap on the settings tab of the reader menu and builds the settings panel it shows.
 * onClick selects only the tapped tab, inflates a fresh day or night layout and passes it to
 * wirePanel. wirePanel stores that tree on the shared BookDialogManager and fills each control
 * from the activity's current book settings. It also attaches one small listener per control. Each
 * of those listeners keeps this object as its owner and reaches the panel, the activity and the
 * settings through owner.panel.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class FontDialogClickListener implements View.OnClickListener {
    /**
     * Shared dialog manager. wirePanel writes fontSettingView, bottomLayout, titleText and
     * brightnessShown on it, and every child listener reaches it through this field.
     */
    final BookDialogManager panel;
    /**
     * The three menu tabs. A click clears all three and then selects the clicked view.
     */
    final TextView menuTab1;
    final TextView menuTab2;
    final TextView menuTab3;
    /**
     * Row index into ReaderThemeConfig.BOOK_DIALOG_STYLES for the panel background in day mode. It
     * is fixed when this listener is built, so a later theme change restyles the background
     * through ThemeColorClickListener, not through this value.
     */
    final int themeIndex;

    FontDialogClickListener(BookDialogManager panel, TextView menuTab1, TextView menuTab2, TextView menuTab3, int themeIndex) {
        this.panel = panel;
        this.menuTab1 = menuTab1;
        this.menuTab2 = menuTab2;
        this.menuTab3 = menuTab3;
        this.themeIndex = themeIndex;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_type");
        // Clearing all three before selecting v leaves exactly one tab selected, as long as v is
        // one of them.
        menuTab1.setSelected(false);
        menuTab2.setSelected(false);
        menuTab3.setSelected(false);
        v.setSelected(true);
        // Inflated again on each click, with the layout picked by night mode. All views looked up
        // in wirePanel belong to this new tree, not to any earlier one.
        wirePanel(View.inflate(panel.bookActivity, panel.bookActivity.getBookSettings().isNightMode() ? R.layout.book_menubar_font_layout_night : R.layout.book_menubar_font_layout, null));
        // Message 2 is sent to the panel's brightness handler only after the new panel has been
        // fully wired.
        panel.brightnessHandler.sendEmptyMessage(2);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 给设置面板的各控件填上当前设置、接上监听；菜单里的面板和下拉面板（SettingsView）都用它
     */
    void wirePanel(View fontSettingView) {
        // The new tree is stored on the panel first, because every lookup below and every listener
        // reads it through panel.fontSettingView. bottomLayout is cleared at the same time.
        panel.fontSettingView = fontSettingView;
        panel.bottomLayout = null;

        // 第一次进入阅读器指引
        RelativeLayout readGuilderView = (RelativeLayout) panel.fontSettingView.findViewById(R.id.book_font_layout_guilde);
        // The guide shows only while its one-time flag is still true and the user's oldUser task
        // flag is set. The flag is cleared at once, so later panels skip the guide. The dismiss
        // listener is attached either way.
        if (AppPreferences.getAppFlagBoolean("is_show_setting_guilde", true) &&
                AppPreferences.getTaduTaskBoolean(AppPreferences.appendUsername("oldUser"), false)) {
            readGuilderView.setVisibility(View.VISIBLE);
            AppPreferences.setAppFlagBoolean("is_show_setting_guilde", false);
        }
        readGuilderView.setOnClickListener(new GuideDismissListener(FontDialogClickListener.this, readGuilderView));

        panel.fontSettingView.findViewById(R.id.dialog_font_layout_view).setOnClickListener(new FontDialogCloseListener(FontDialogClickListener.this));
        RelativeLayout bgColorLayout = (RelativeLayout) panel.fontSettingView.findViewById(R.id.dialog_font_layout_color);
        // In night mode no day style is set here. The applyThemeToFontDialog call at the end gives
        // the panel its night look instead.
        if (!panel.bookActivity.getBookSettings().isNightMode()) {
            bgColorLayout.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themeIndex][0]);
        }
        // Uses the same oldUser condition as the guide, but this dot's flag is not cleared here,
        // so the dot keeps showing.
        if (AppPreferences.getAppFlagBoolean("old_use_setting_dot", true) &&
                AppPreferences.getTaduTaskBoolean(AppPreferences.appendUsername("oldUser"), false)) {
            panel.fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_change_dot).setVisibility(View.VISIBLE);
        }

        SeekBar brightnessSeekBar = (SeekBar) panel.fontSettingView.findViewById(R.id.dialog_brightness_layout_sb);
        // The bar spans 0 to 95 and holds brightness minus 5, so a saved brightness of 5 shows as
        // 0 and 100 shows as 95. Night mode reads its own separate brightness value.
        brightnessSeekBar.setMax(95);
        if (panel.bookActivity.getBookSettings().isNightMode()) {
            brightnessSeekBar.setProgress(panel.bookActivity.getBookSettings().getBrightnessNight() - 5);
        } else {
            brightnessSeekBar.setProgress(panel.bookActivity.getBookSettings().getBrightness() - 5);
        }

        ToggleButton systemBrightnessChckBox = (ToggleButton) panel.fontSettingView.findViewById(R.id.dialog_brightness_layout_sb_system);
        // The toggle and bar are set to the follow-system state before any listener is attached.
        // Any change applySystemBrightness makes to the new toggle therefore does not reach
        // SystemBrightnessCheckListener.
        panel.applySystemBrightness(panel.bookActivity.getBookSettings().isCheckFollowSystem(), systemBrightnessChckBox, panel.bookActivity.getBookSettings().getTheme(), brightnessSeekBar);
        systemBrightnessChckBox.setOnCheckedChangeListener(new SystemBrightnessCheckListener(FontDialogClickListener.this, systemBrightnessChckBox, brightnessSeekBar));

        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(FontDialogClickListener.this, brightnessSeekBar, systemBrightnessChckBox));

        ImageView fontSizeSmall = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_small);
        ImageView fontSizeBig = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_large);
        TextView fontSizeText = (TextView) panel.fontSettingView.findViewById(R.id.dialog_font_size);

        fontSizeText.setText(panel.bookActivity.getBookSettings().getFontSize() + "");
        panel.fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_small).setOnClickListener(new FontSizeDecreaseListener(FontDialogClickListener.this, fontSizeText, fontSizeBig, fontSizeSmall));

        fontSizeBig.setOnClickListener(new FontSizeIncreaseListener(FontDialogClickListener.this, fontSizeText, fontSizeBig, fontSizeSmall));

        // Sizes 14 to 30 enable both buttons. At 13 or below the smaller button is disabled, and
        // at 31 or above the larger one is. For example, size 13 leaves only the larger button
        // active.
        int fontSizeValue = panel.bookActivity.getBookSettings().getFontSize();
        if (fontSizeValue > 13) {
            fontSizeSmall.setEnabled(true);
        } else {
            fontSizeSmall.setEnabled(false);
        }
        if (fontSizeValue < 31) {
            fontSizeBig.setEnabled(true);
        } else {
            fontSizeBig.setEnabled(false);
        }

        panel.titleText = (TextView) panel.fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_change);
        // A font style of "default" shows the system-font label, and any other style shows the
        // saved font name. This reads settings loaded from preferences, not the activity's copy.
        if ("default".equals(AppPreferences.loadBookSettings().getFontStyle())) {
            panel.titleText.setText("系统字体");
        } else {
            panel.titleText.setText(AppPreferences.loadBookSettings().getFontName());
        }
        panel.titleText.setOnClickListener(new FontSettingClickListener(FontDialogClickListener.this));

        ImageView btn0 = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace0);
        ImageView btn1 = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace1);
        ImageView btn2 = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace2);
        ImageView btn3 = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace_default);

        // Line-space values map to the buttons in reverse: 0 selects the default button, 1 selects
        // linespace2, 2 selects linespace1 and 3 selects linespace0. Any other value falls back to
        // linespace2, the same as 1.
        switch (panel.bookActivity.getBookSettings().getLineSpace()) {
            case 0:
                btn3.setSelected(true);
                break;
            case 1:
                btn2.setSelected(true);
                break;
            case 2:
                btn1.setSelected(true);
                break;
            case 3:
                btn0.setSelected(true);
                break;
            default:
                btn2.setSelected(true);
                break;
        }

        // Each line-space listener receives the other three buttons so it can clear them when its
        // own button is selected.
        btn0.setOnClickListener(new LineSpaceLargeClickListener(FontDialogClickListener.this, btn1, btn2, btn3));
        btn1.setOnClickListener(new LineSpaceMiddleClickListener(FontDialogClickListener.this, btn0, btn2, btn3));
        btn2.setOnClickListener(new LineSpaceMediumListener(FontDialogClickListener.this, btn0, btn1, btn3));
        btn3.setOnClickListener(new LineSpaceCompactListener(FontDialogClickListener.this, btn0, btn1, btn2));

        ImageView ib0 = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_theme_layout_ib_0);
        ImageView ib1 = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_theme_layout_ib_1);
        ImageView ib2 = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_theme_layout_ib_2);
        ImageView ib4 = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_theme_layout_ib_4);
        ImageView ib5 = (ImageView) panel.fontSettingView.findViewById(R.id.dialog_theme_layout_ib_5);
        // Reset before the theme buttons are wired. ThemeColorClickListener acts only while this
        // is false, and it holds it true while a click is being handled.
        panel.brightnessShown = false;
        // Themes 0 to 4 select ib0, ib1, ib2, ib4 and ib5; there is no ib3. The custom theme 5, or
        // any other value, leaves every button unselected.
        switch (panel.bookActivity.getBookSettings().getTheme()) {
            case 0:
                ib0.setSelected(true);
                break;
            case 1:
                ib1.setSelected(true);
                break;
            case 2:
                ib2.setSelected(true);
                break;
            case 3:
                ib4.setSelected(true);
                break;
            case 4:
                ib5.setSelected(true);
                break;
            default:
                break;
        }

        // One listener instance serves the five preset buttons and the custom button, and it gets
        // the background layout so it can restyle it.
        ThemeColorClickListener themeClickListener = new ThemeColorClickListener(FontDialogClickListener.this, ib0, ib1, ib2, ib4, ib5, bgColorLayout);

        ib0.setOnClickListener(themeClickListener);
        ib1.setOnClickListener(themeClickListener);
        ib2.setOnClickListener(themeClickListener);
        ib4.setOnClickListener(themeClickListener);
        ib5.setOnClickListener(themeClickListener);
        View customTheme = panel.fontSettingView.findViewById(R.id.dialog_theme_layout_ib_custom);
        // The custom-theme button is made visible here, whatever its visibility in the layout.
        customTheme.setVisibility(View.VISIBLE);
        customTheme.setOnClickListener(themeClickListener);

        TextView autoTextView = (TextView) panel.fontSettingView.findViewById(R.id.dialog_auto_page);
        autoTextView.setOnClickListener(new AutoPageClickListener(FontDialogClickListener.this));

        TextView dialogListenbook = (TextView) panel.fontSettingView.findViewById(R.id.dialog_listen_book);
        dialogListenbook.setOnClickListener(new ListenBookClickListener(FontDialogClickListener.this));

        TextView chageNightModel = (TextView) panel.fontSettingView.findViewById(R.id.dialog_change_night_model);
        chageNightModel.setOnClickListener(new NightModeClickListener(FontDialogClickListener.this));

        TextView moreSetting = (TextView) panel.fontSettingView.findViewById(R.id.dialog_more_setting);
        moreSetting.setOnClickListener(new MoreSettingClickListener(FontDialogClickListener.this));
        // 夜间打开的面板与开着面板切到夜间时一样：日间模式、夜间的图和颜色
        if (panel.bookActivity.getBookSettings().isNightMode()) {
            panel.applyThemeToFontDialog(true);
        }
    }
}
