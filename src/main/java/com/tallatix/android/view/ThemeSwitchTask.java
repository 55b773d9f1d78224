/*
 * Task that, in doInBackground, reloads user info, writes theme 3 into the book settings and
 * initialises preset data. onPostExecute then reports success or failure to the loading activity.
 * The activity's themeReady flag is cleared when the work starts.
 */
package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.account.PresetDataInitializer;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.BackgroundTask;
import com.tallatix.android.model.BookSettingInfo;

class ThemeSwitchTask extends BackgroundTask {
	final LoadingActivity activity;

	ThemeSwitchTask(LoadingActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onPostExecute(Object data) {
		onThemeApplied((Boolean) data);
	}

	@Override
	public Object doInBackground() throws Exception {
		return this.applyTheme();
	}

	/** 重置数据并写入主题设置 */
	public Boolean applyTheme() {
		try {
			activity.themeReady = false;
			ApplicationData.instance.getApiManager().loadUserInfo();
			BookSettingInfo can = AppPreferences.loadBookSettings();
			can.setTheme(3);
			AppPreferences.saveBookSettings(can);
			PresetDataInitializer.initPresetData();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void onThemeApplied(Boolean ready) {
		if (ready) {
			// The flag is set after onThemeSucceeded, so code inside that callback still reads
			// false.
			activity.onThemeSucceeded();
			activity.themeReady = true;
		} else {
			activity.onThemeFailed();
		}
	}
}
