/*
 * Redraws the speaker list through PluginActivity's static adapter and skips the call when none is
 * set.
 */
package com.tallatix.android.view.reader;

class PluginDismissRunnable implements Runnable {
	final PluginDismissCallback callback;

	PluginDismissRunnable(PluginDismissCallback pluginDismissCallback) {
		this.callback = pluginDismissCallback;
	}

	@Override
	public void run() {
		if (PluginActivity.speakerAdapter != null) {
			PluginActivity.speakerAdapter.refresh();
		}
	}
}
