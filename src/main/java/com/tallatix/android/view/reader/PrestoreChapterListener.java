/*
 * Applies the chapter pre-caching choice from the settings radio group. The none, five and ten
 * buttons set a caching count of 0, 5 or 10, log an event and restyle the buttons. Only the five
 * button's background is set here, picked by which button is checked, with night variants when
 * themeIndex is 6; then access$4700 receives the checked button first and the other two after it.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

class PrestoreChapterListener implements RadioGroup.OnCheckedChangeListener {
	final BookSettingActivity activity;

	PrestoreChapterListener(BookSettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Set before matching, so even an unknown id marks the settings as changed while changing
		// nothing else.
		activity.settingsChanged = true;
		if (checkedId == this.activity.cacheNoneButton.getId()) {
			TrackingEvents.trackEvent("reader_menu_setting_prestorechapter_0");
			if (activity.themeIndex == 6) {
				// The five button has separate unchecked drawables for the none and ten cases, so
				// its look follows which other button is checked.
				activity.cacheFiveButton.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_0_night);
			} else {
				activity.cacheFiveButton.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_0);
			}
			activity.getBookSettings().setCachingChapterNum(0);
			BookSettingActivity.access$4700(activity, activity.cacheNoneButton, activity.cacheFiveButton, activity.cacheTenButton);
		} else if (checkedId == this.activity.cacheFiveButton.getId()) {
			TrackingEvents.trackEvent("reader_menu_setting_prestorechapter_5");
			if (activity.themeIndex == 6) {
				activity.cacheFiveButton.setBackgroundResource(R.drawable.dialog_setting_cache_5_checked_night);
			} else {
				activity.cacheFiveButton.setBackgroundResource(R.drawable.dialog_setting_cache_5_checked);
			}
			activity.getBookSettings().setCachingChapterNum(5);
			BookSettingActivity.access$4700(activity, activity.cacheFiveButton, activity.cacheNoneButton, activity.cacheTenButton);
		} else if (checkedId == this.activity.cacheTenButton.getId()) {
			TrackingEvents.trackEvent("reader_menu_setting_prestorechapter_10");
			if (activity.themeIndex == 6) {
				activity.cacheFiveButton.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_10_night);
			} else {
				activity.cacheFiveButton.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_10);
			}
			activity.getBookSettings().setCachingChapterNum(10);
			BookSettingActivity.access$4700(activity, activity.cacheTenButton, activity.cacheNoneButton, activity.cacheFiveButton);
		}
	}
}
