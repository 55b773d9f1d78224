/*
 * Ignores its message and refreshes the static speaker adapter on the UI thread; any exception
 * from scheduling is logged.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class PluginDismissCallback implements CallBackInterface {
	final PluginActivity activity;

	PluginDismissCallback(PluginActivity pluginActivity) {
		this.activity = pluginActivity;
	}

	@Override
	public Object callBack(Object msg) {
		try {
			this.activity.runOnUiThread(new PluginDismissRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
