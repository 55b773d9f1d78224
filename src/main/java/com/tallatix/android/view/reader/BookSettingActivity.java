/*
 * Lets the reader change paging effect, keep-screen-on time, chapter prefetch count and volume-key
 * paging. It loads the reading settings once in onCreate and keeps that one object in settings. It
 * sets every control from it before attaching listeners, so the initial check() calls do not
 * trigger the listeners. Listeners receive the activity and edit the shared settings object, and
 * onPause writes it back when settingsChanged is set.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 阅读的更多设置：翻页方式、屏幕常亮时间、预存章节数、音量键翻页。改动存进阅读设置，
 * 阅读页回到前台时按新设置显示。从本地阅读页进入时 extra isFromMyBookActivity 为 true。
 */
public class BookSettingActivity extends BaseActivity {

    /**
     * Dirty flag. Listeners set it, and onPause saves and clears it.
     */
    boolean settingsChanged;
    int themeIndex;
    boolean useAltReader;
    private BookSettingInfo settings;

    View verticalGuideView;
    RadioButton cacheNoneButton;
    RadioButton cacheFiveButton;
    RadioButton cacheTenButton;
    RadioButton keepOn2Min;
    RadioButton keepOn5Min;
    RadioButton keepOn10Min;
    RadioButton keepOnAlways;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_setting);
        useAltReader = getIntent().getBooleanExtra("isFromMyBookActivity", false);
        settings = AppPreferences.loadBookSettings();
        // Night mode overrides the stored theme with the fixed index 6; otherwise the stored theme
        // is used as is.
        themeIndex = settings.isNightMode() ? 6 : settings.getTheme();

        findViewById(R.id.book_setting_back).setOnClickListener(new BackClickListener(this));
        verticalGuideView = findViewById(R.id.book_setting_vertical_guide);
        // Once the vertical-paging guide flag is true, the guide view stays hidden.
        if (AppPreferences.getAppFlagBoolean("guide.setting.upanddown", false)) {
            verticalGuideView.setVisibility(View.GONE);
        }

        RadioGroup flipGroup = (RadioGroup) findViewById(R.id.book_setting_flipeffect);
        int[] flipIds = {R.id.dialog_setting_layout_flipeffect_simulation, R.id.dialog_setting_layout_flipeffect_smooth,
                R.id.dialog_setting_layout_flipeffect_vertical};
        int model = settings.getFlipPageModel();
        // Out-of-range models fall back to the first effect. For example, model 3 with three ids
        // gives index 0, and model -1 also gives 0.
        flipGroup.check(flipIds[model >= 0 && model < flipIds.length ? model : 0]);
        flipGroup.setOnCheckedChangeListener(new FlipEffectCheckedListener(this));

        keepOn2Min = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_2);
        keepOn5Min = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_5);
        keepOn10Min = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_10);
        keepOnAlways = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_on);
        RadioGroup keepGroup = (RadioGroup) findViewById(R.id.book_setting_keepscreen);
        // Only 2, 5 and 10 minutes have their own button. Any other stored value, such as 0 or 30,
        // selects "always on".
        switch (settings.getKeepScreenOnTime()) {
            case 2:
                keepGroup.check(R.id.screenlight_keepScreenOn_2);
                // The first argument is the highlighted button. The other three are the rest of
                // the group in any order.
                updateKeepScreenOnButtons(keepOn2Min, keepOnAlways, keepOn5Min, keepOn10Min);
                break;
            case 5:
                keepGroup.check(R.id.screenlight_keepScreenOn_5);
                updateKeepScreenOnButtons(keepOn5Min, keepOn2Min, keepOnAlways, keepOn10Min);
                break;
            case 10:
                keepGroup.check(R.id.screenlight_keepScreenOn_10);
                updateKeepScreenOnButtons(keepOn10Min, keepOn5Min, keepOn2Min, keepOnAlways);
                break;
            default:
                keepGroup.check(R.id.screenlight_keepScreenOn_on);
                updateKeepScreenOnButtons(keepOnAlways, keepOn10Min, keepOn5Min, keepOn2Min);
                break;
        }
        // Attached after the initial check so restoring state does not count as a change.
        keepGroup.setOnCheckedChangeListener(new KeepScreenOnCheckedListener(this));

        cacheNoneButton = (RadioButton) findViewById(R.id.book_setting_cache_0);
        cacheFiveButton = (RadioButton) findViewById(R.id.book_setting_cache_5);
        cacheTenButton = (RadioButton) findViewById(R.id.book_setting_cache_10);
        RadioGroup cacheGroup = (RadioGroup) findViewById(R.id.book_setting_cache);
        int cache = settings.getCachingChapterNum();
        // Only 5 and 10 map to their buttons; any other count, e.g. 3, shows the "none" button.
        cacheGroup.check(cache == 5 ? R.id.book_setting_cache_5 : cache == 10 ? R.id.book_setting_cache_10 : R.id.book_setting_cache_0);
        cacheGroup.setOnCheckedChangeListener(new PrestoreChapterListener(this));

        CompoundButton volume = (CompoundButton) findViewById(R.id.book_setting_volume_flip);
        volume.setChecked(settings.isFilpVolume());
        // Attached after setChecked for the same reason as the radio groups above.
        volume.setOnCheckedChangeListener(new VolumeFlipListener(this));
    }

    /** 返回 */
    static class BackClickListener implements View.OnClickListener {
        final BookSettingActivity activity;

        BackClickListener(BookSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** 音量键翻页开关 */
    static class VolumeFlipListener implements CompoundButton.OnCheckedChangeListener {
        final BookSettingActivity activity;

        VolumeFlipListener(BookSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.settingsChanged = true;
            // Edits the same object that onPause saves.
            activity.getBookSettings().setFilpVolume(isChecked);
        }
    }

    /**
     * Returns the live instance, not a copy. Changes made through it are what onPause writes.
     */
    public BookSettingInfo getBookSettings() {
        return settings;
    }

    /**
     * Changes only the in-memory settings. They reach storage on the next onPause, but only when
     * settingsChanged is true.
     */
    void setKeepScreenOnMinutes(int minutes) {
        settings.setKeepScreenOnTime(minutes);
    }

    /** 选中的一项加粗，其余恢复 */
    void updateKeepScreenOnButtons(RadioButton selected, RadioButton other1, RadioButton other2, RadioButton other3) {
        highlightSelectedRadio(selected, other1, other2);
        // The fourth button is cleared here because highlightSelectedRadio handles only three.
        other3.setSelected(false);
    }

    private void highlightSelectedRadio(RadioButton selected, RadioButton other1, RadioButton other2) {
        selected.setSelected(true);
        other1.setSelected(false);
        other2.setSelected(false);
    }

    /**
     * Static forwarder that lets code outside this class run the private highlightSelectedRadio.
     */
    static void access$4700(BookSettingActivity activity, RadioButton selected, RadioButton other1, RadioButton other2) {
        activity.highlightSelectedRadio(selected, other1, other2);
    }

    @Override
    protected void onPause() {
        // Writes only when something changed, then clears the flag so a later pause with no edits
        // does not write again.
        if (settingsChanged) {
            AppPreferences.saveBookSettings(settings);
            settingsChanged = false;
        }
        // The save happens before super.onPause.
        super.onPause();
    }
}
