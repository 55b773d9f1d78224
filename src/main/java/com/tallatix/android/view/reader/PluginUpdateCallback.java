/*
 * Schedules PluginUpdateRunnable on the UI thread whatever the message, logging errors and
 * returning null.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class PluginUpdateCallback implements CallBackInterface {
	final PluginActivity activity;

	PluginUpdateCallback(PluginActivity pluginActivity) {
		this.activity = pluginActivity;
	}

	@Override
	public Object callBack(Object msg) {
		try {
			this.activity.runOnUiThread(new PluginUpdateRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
