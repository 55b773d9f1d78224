/*
 * Redraws the static font adapter when it exists, doing the same work as FontDownloadRunnable.
 */
package com.tallatix.android.view.reader;

class FontTrackRunnable implements Runnable {
	final FontTrackCallback callback;

	FontTrackRunnable(FontTrackCallback fontTrackCallback) {
		this.callback = fontTrackCallback;
	}

	@Override
	public void run() {
		if (FontPluginActivity.fontAdapter != null) {
			FontPluginActivity.fontAdapter.refresh();
		}
	}
}
