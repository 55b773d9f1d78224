/*
 * Each click on this tab builds a fresh settings panel from the night or day layout and stores it
 * in reader.settingsPanelView. It then sets every control from the activity's current book
 * settings: the brightness bar and follow-system toggle, the font size label and its two step
 * buttons, the font name, the line spacing icons and the theme icons. Each control gets its own
 * listener object, and each listener holds this tab so it can reach reader and
 * reader.readActivity. After the theme icons, it sends message 2 to reader.uiHandler and wires the
 * auto-page, listen, night-mode and more-settings entries.
 */
package com.tallatix.android.view.readbook.menu;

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

/** Opens the font settings panel of the reader menu and wires up its controls. */
@NBSInstrumented
class FontMenuTab implements View.OnClickListener {
    /**
     * Shared menu manager. Every listener created here reaches the activity, popups and settings
     * through this field.
     */
    final BookMenuManager reader;
    /**
     * Tab view that is set unselected before the clicked view is selected.
     */
    final View fontTab;
    /**
     * Row of ReaderThemeConfig.BOOK_DIALOG_STYLES used to color the strip in day mode. It is fixed
     * at construction, while ThemeClickListener recolors the strip directly from the index the
     * user picks.
     */
    final int colorIndex;

    FontMenuTab(BookMenuManager reader, View fontTab, int colorIndex) {
        this.reader = reader;
        this.fontTab = fontTab;
        this.colorIndex = colorIndex;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_type");
        // fontTab is cleared before v is selected, so if both are the same view it ends up
        // selected.
        fontTab.setSelected(false);
        v.setSelected(true);
        // The panel is rebuilt on every click, and all listeners below close over this new view
        // tree, not the views of any earlier panel.
        reader.settingsPanelView = View.inflate(reader.readActivity, reader.readActivity.getBookSettings().isNightMode() ? R.layout.book_menubar_font_layout_night : R.layout.book_menubar_font_layout, null);
        //字体颜色选择
        RelativeLayout tv_color = (RelativeLayout) reader.settingsPanelView.findViewById(R.id.dialog_font_layout_color);
        if (!reader.readActivity.getBookSettings().isNightMode()) {
            // In night mode the layout's own background is kept. In day mode, column 1 of the
            // colorIndex row gives the color resource.
            tv_color.setBackgroundColor(reader.readActivity.getResources().getColor(ReaderThemeConfig.BOOK_DIALOG_STYLES[colorIndex][1]));
        }

        //亮度调节
        SeekBar seekBar = (SeekBar) reader.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb);
        // A maximum of 95 plus the offset of 5 used by BrightnessSeekListener covers brightness 5
        // to 100. For example, a stored day brightness of 60 shows as progress 55.
        seekBar.setMax(95);
        if (reader.readActivity.getBookSettings().isNightMode()) {
            seekBar.setProgress(reader.readActivity.getBookSettings().getBrightnessNight() - 5);
        } else {
            seekBar.setProgress(reader.readActivity.getBookSettings().getBrightness() - 5);
        }

        final ToggleButton tb_system = (ToggleButton) reader.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb_system);
        // This runs before the toggle and bar listeners are attached, so any state it sets on them
        // does not reach SystemBrightnessListener or BrightnessSeekListener.
        reader.setFollowSystemBrightness(reader.readActivity.getBookSettings().isCheckFollowSystem(), tb_system, reader.readActivity.getBookSettings().getTheme(), seekBar);
        tb_system.setOnCheckedChangeListener(new SystemBrightnessListener(FontMenuTab.this, tb_system, seekBar));
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(FontMenuTab.this, seekBar, tb_system));
        //字体调节
        ImageView mk_a_a_b_small = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_small);
        ImageView mk_a_a_b_large = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_large);
        final TextView tx_size = (TextView) reader.settingsPanelView.findViewById(R.id.dialog_font_size);
        tx_size.setText("" + reader.readActivity.getBookSettings().getFontSize());
        // The small button is looked up again by id here and is the same view as mk_a_a_b_small.
        // Each step listener receives the size label and both buttons, so it can re-enable the
        // opposite button.
        reader.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_small).setOnClickListener(new FontSizeDecreaseListener(FontMenuTab.this, tx_size, mk_a_a_b_large, mk_a_a_b_small));
        mk_a_a_b_large.setOnClickListener(new FontSizeIncreaseListener(FontMenuTab.this, tx_size, mk_a_a_b_large, mk_a_a_b_small));
        int mFontSize = reader.readActivity.getBookSettings().getFontSize();
        // The buttons are enabled from the current size. A size of 13 or less disables decrease,
        // and 31 or more disables increase; a size of 13 gives small off and large on. These
        // bounds match the clamps in the step listeners.
        if (mFontSize > 13) {
            mk_a_a_b_small.setEnabled(true);
        } else {
            mk_a_a_b_small.setEnabled(false);
        }
        if (mFontSize < 31) {
            mk_a_a_b_large.setEnabled(true);
        } else {
            mk_a_a_b_large.setEnabled(false);
        }
        //字体更换
        reader.remainTimeText = (TextView) reader.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_change);
        // The label reads AppPreferences.loadBookSettings() rather than
        // readActivity.getBookSettings(). A font style of "default" shows the system-font text,
        // and any other style shows the stored font name; the label view is kept in
        // reader.remainTimeText.
        if ("default".equals(AppPreferences.loadBookSettings().getFontStyle())) {
            reader.remainTimeText.setText("系统字体");
        } else {
            reader.remainTimeText.setText(AppPreferences.loadBookSettings().getFontName());
        }
        reader.remainTimeText.setOnClickListener(new FontChangeListener(FontMenuTab.this));
        //行间距调节
        final ImageView spacing_large = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace0);
        final ImageView spacing_middle = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace1);
        final ImageView spacing_small = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace2);
        final ImageView spacing_default = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace_default);

        int lineSpace = reader.readActivity.getBookSettings().getLineSpace();
        // Stored spacing values map to icons as 3 large, 2 middle, 1 small and 0 default. Any
        // other value also selects small.
        switch (lineSpace) {
            case 3:
                spacing_large.setSelected(true);
                break;
            case 2:
                spacing_middle.setSelected(true);
                break;
            case 0:
                spacing_default.setSelected(true);
                break;
            case 1:
                spacing_small.setSelected(true);
                break;
            default:
                spacing_small.setSelected(true);
                break;
        }
        // Each spacing listener gets the other three icons, so it can clear them when its own icon
        // is chosen.
        spacing_large.setOnClickListener(new LineSpaceLargeListener(FontMenuTab.this, spacing_middle, spacing_small, spacing_default));
        spacing_middle.setOnClickListener(new LineSpaceMiddleListener(FontMenuTab.this, spacing_large, spacing_small, spacing_default));
        spacing_small.setOnClickListener(new LineSpaceSmallListener(FontMenuTab.this, spacing_large, spacing_middle, spacing_default));
        spacing_default.setOnClickListener(new LineSpaceDefaultListener(FontMenuTab.this, spacing_large, spacing_middle, spacing_small));

        //主题选择
        final ImageView ib_theme0 = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_theme_layout_ib_0);
        final ImageView ib_theme1 = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_theme_layout_ib_1);
        final ImageView ib_theme2 = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_theme_layout_ib_2);
        final ImageView ib_theme4 = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_theme_layout_ib_4);
        final ImageView ib_theme5 = (ImageView) reader.settingsPanelView.findViewById(R.id.dialog_theme_layout_ib_5);
        // This is cleared before the theme icons are wired. ThemeClickListener ignores clicks
        // while it is true.
        reader.timerActive = false;
        int readTheme = reader.readActivity.getBookSettings().getTheme();
        // Icon ids are offset, so theme 3 selects ib_theme4 and theme 4 selects ib_theme5. Any
        // other theme value leaves all five icons unselected.
        switch (readTheme) {
            case 0:
                ib_theme0.setSelected(true);
                break;
            case 1:
                ib_theme1.setSelected(true);
                break;
            case 2:
                ib_theme2.setSelected(true);
                break;
            case 3:
                ib_theme4.setSelected(true);
                break;
            case 4:
                ib_theme5.setSelected(true);
                break;
        }
        // One listener serves all five icons and tells them apart by view id. It also receives
        // tv_color so it can recolor the strip on a theme change.
        ThemeClickListener listener = new ThemeClickListener(FontMenuTab.this, ib_theme0, ib_theme1, ib_theme2, ib_theme4, ib_theme5, tv_color);
        ib_theme0.setOnClickListener(listener);
        ib_theme1.setOnClickListener(listener);
        ib_theme2.setOnClickListener(listener);
        ib_theme4.setOnClickListener(listener);
        ib_theme5.setOnClickListener(listener);
        reader.uiHandler.sendEmptyMessage(2);

        TextView dialog_auto_page = (TextView) reader.settingsPanelView.findViewById(R.id.dialog_auto_page);
        //自动翻页
        dialog_auto_page.setOnClickListener(new AutoPageListener(FontMenuTab.this));

        TextView dialog_listen_book = (TextView) reader.settingsPanelView.findViewById(R.id.dialog_listen_book);
        //听书
        dialog_listen_book.setOnClickListener(new ListenBookListener(FontMenuTab.this));

        TextView dialog_change_night_model = (TextView) reader.settingsPanelView.findViewById(R.id.dialog_change_night_model);
        //日夜间模式
        dialog_change_night_model.setOnClickListener(new NightModeListener(FontMenuTab.this));

        TextView dialog_more_setting = (TextView) reader.settingsPanelView.findViewById(R.id.dialog_more_setting);
        //更多设置
        dialog_more_setting.setOnClickListener(new MoreSettingListener(FontMenuTab.this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
