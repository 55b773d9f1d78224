/*
 * Callback that runs the loading activity's setup in a fixed order: preferences, views, network,
 * then ads. It then seeds the pull_tip flag.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.CallBackInterface;

class InitCallback implements CallBackInterface {
	final LoadingActivity activity;

	InitCallback(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object tag) {
		activity.initPreferences();
		activity.initViews();
		activity.initNetwork();
		activity.initAds();
		// -1 means the flag was never written, so it is set to 0 once and kept after that.
		if (AppPreferences.getAppFlagIntWithDefault("pull_tip", -1) == -1) {
			AppPreferences.setAppFlagInt("pull_tip", 0);
		}
		return null;
	}
}
