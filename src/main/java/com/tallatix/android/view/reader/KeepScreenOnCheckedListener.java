/*
 * Handles the keep-screen-on radio group. Each of the four options logs its own event, stores a
 * minute count (2, 5, 10, or 0 for always on) and passes all four buttons to
 * updateKeepScreenOnButtons. Any other id changes only settingsChanged.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.tallatix.lightnovel.R;

class KeepScreenOnCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final BookSettingActivity activity;

    KeepScreenOnCheckedListener(BookSettingActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.settingsChanged = true;
        // In every branch the chosen button is the first argument; the order of the other three
        // varies and is not significant to this code.
        if (checkedId == R.id.screenlight_keepScreenOn_2) {
            com.tallatix.android.common.util.TrackingEvents.trackEvent("reader_menu_setting_dimscreen_2min");
            activity.setKeepScreenOnMinutes(2);
            activity.updateKeepScreenOnButtons(activity.keepOn2Min, activity.keepOnAlways,
                    activity.keepOn5Min, activity.keepOn10Min);
        } else if (checkedId == R.id.screenlight_keepScreenOn_5) {
            com.tallatix.android.common.util.TrackingEvents.trackEvent("reader_menu_setting_dimscreen_5min");
            activity.setKeepScreenOnMinutes(5);
            activity.updateKeepScreenOnButtons(activity.keepOn5Min, activity.keepOn2Min,
                    activity.keepOnAlways, activity.keepOn10Min);
        } else if (checkedId == R.id.screenlight_keepScreenOn_10) {
            com.tallatix.android.common.util.TrackingEvents.trackEvent("reader_menu_setting_dimscreen_10min");
            activity.setKeepScreenOnMinutes(10);
            activity.updateKeepScreenOnButtons(activity.keepOn10Min, activity.keepOn5Min,
                    activity.keepOn2Min, activity.keepOnAlways);
        } else if (checkedId == R.id.screenlight_keepScreenOn_on) {
            com.tallatix.android.common.util.TrackingEvents.trackEvent("reader_menu_setting_dimscreen_alwayslight");
            // 0 is the minute count stored for the always-on option, unlike the timed options,
            // which store their minutes.
            activity.setKeepScreenOnMinutes(0);
            activity.updateKeepScreenOnButtons(activity.keepOnAlways, activity.keepOn10Min,
                    activity.keepOn5Min, activity.keepOn2Min);
        }
    }

}
