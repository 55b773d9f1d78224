/*
 * Refreshes the speaker adapter and does nothing when it is null.
 */
package com.tallatix.android.view.reader;

class PluginUpdateRunnable implements Runnable {
	final PluginUpdateCallback callback;

	PluginUpdateRunnable(PluginUpdateCallback pluginUpdateCallback) {
		this.callback = pluginUpdateCallback;
	}

	@Override
	public void run() {
		if (PluginActivity.speakerAdapter != null) {
			PluginActivity.speakerAdapter.refresh();
		}
	}
}
