/*
 * Maps the chosen page-flip radio button to a flip model number (0, 1 or 2) and writes it into the
 * book settings. Events are logged only for the first two options. settingsChanged is raised on
 * every change, whichever button was picked.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

class FlipEffectCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final BookSettingActivity activity;

    FlipEffectCheckedListener(BookSettingActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.settingsChanged = true;
        int flipModel = 0;
        switch (checkedId) {
            case R.id.dialog_setting_layout_flipeffect_simulation:// 仿真
                flipModel = 0;
                TrackingEvents
                        .trackEvent("reader_menu_setting_flipeffect_simulation");
                break;
            case R.id.dialog_setting_layout_flipeffect_smooth:// 平滑
                flipModel = 1;
                TrackingEvents
                        .trackEvent("reader_menu_setting_flipeffect_smooth");
                break;
            case R.id.dialog_setting_layout_flipeffect_vertical:// 上下
                flipModel = 2;
                // The first time the vertical option is picked, a saved flag is set and the
                // vertical guide view is hidden; later picks skip both steps.
                if (!AppPreferences.getAppFlagBoolean("guide.setting.upanddown", false)) {
                    AppPreferences.setAppFlagBoolean("guide.setting.upanddown", true);
                    activity.verticalGuideView.setVisibility(View.GONE);
                }
                break;
            // An unknown id falls back to model 1, the same value as the smooth option.
            default:
                flipModel = 1;
                break;
        }

        if (activity.useAltReader) {
            activity.getBookSettings().setFlipPageModel(flipModel);
        } else {
            activity.getBookSettings().setFlipPageModel(flipModel);
        }

    }

}
