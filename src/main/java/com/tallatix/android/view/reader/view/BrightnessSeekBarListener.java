/*
 * Connects the reader menu's brightness slider to the screen and to the saved book settings. Each
 * progress change goes straight to AppUtil.setScreenBrightness. Touching the bar while
 * follow-system is on first hands control to panel.applySystemBrightness. Releasing it stores the
 * value in the night or day brightness field and persists the settings object.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;

/**
 * 亮度调节SeekBar监听器
 * 处理用户拖动亮度条调节屏幕亮度的逻辑
 */
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FontDialogClickListener readerMenu;
    final SeekBar brightnessSeekBar;
    final ToggleButton followSystemToggle;

    /**
     * 构造方法
     * @param menu 阅读菜单点击监听器
     * @param seekBar 亮度调节SeekBar
     * @param toggle 跟随系统开关
     */
    BrightnessSeekBarListener(FontDialogClickListener menu, SeekBar seekBar, ToggleButton toggle) {
        this.readerMenu = menu;
        this.brightnessSeekBar = seekBar;
        this.followSystemToggle = toggle;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for every progress change whether or not fromUser is set, and reads the value back
        // from the stored bar rather than the progress argument.
        TrackingEvents.trackEvent("reader_menu_type_regulate");
        // 亮度值比进度值大 5
        int brightness = brightnessSeekBar.getProgress() + 5;
        AppUtil.setScreenBrightness(readerMenu.panel.bookActivity, brightness);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Acts only when follow-system is on; the first argument passed below is the negation of
        // that flag, which this check has just read as true.
        if (readerMenu.panel.bookActivity.getBookSettings().isCheckFollowSystem()) {
            if (readerMenu.panel.bookActivity.getBookSettings().isNightMode()) {
                // 夜间模式使用主题 6
                readerMenu.panel.applySystemBrightness(readerMenu.panel.bookActivity.getBookSettings().isCheckFollowSystem()
                        ? false : true, followSystemToggle, 6, brightnessSeekBar);
            } else {
                readerMenu.panel.applySystemBrightness(readerMenu.panel.bookActivity.getBookSettings().isCheckFollowSystem()
                                ? false : true, followSystemToggle,
                        readerMenu.panel.bookActivity.getBookSettings().getTheme(), brightnessSeekBar);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the same +5 offset as onProgressChanged, so progress 40 is saved as 45; night mode
        // decides which field receives it before the settings are written out.
        int brightness = brightnessSeekBar.getProgress() + 5;
        if (readerMenu.panel.bookActivity.getBookSettings().isNightMode()) {
            readerMenu.panel.bookActivity.getBookSettings().setBrightnessNight(brightness);
        } else {
            readerMenu.panel.bookActivity.getBookSettings().setBrightness(brightness);
        }
        AppPreferences.saveBookSettings(readerMenu.panel.bookActivity.getBookSettings());
    }
}
