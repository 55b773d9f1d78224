/*
 * Refreshes the shared font adapter and does nothing when FontPluginActivity has no adapter set.
 */
package com.tallatix.android.view.reader;

class FontDownloadRunnable implements Runnable {
	final FontDownloadCallback callback;

	FontDownloadRunnable(FontDownloadCallback fontDownloadCallback) {
		this.callback = fontDownloadCallback;
	}

	@Override
	public void run() {
		if (FontPluginActivity.fontAdapter != null) {
			FontPluginActivity.fontAdapter.refresh();
		}
	}
}
