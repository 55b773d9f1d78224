/*
 * Called when a font download reports back. It ignores the message and refreshes the font list
 * through runOnUiThread, which runs at once if already on the UI thread; failures are logged.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class FontDownloadCallback implements CallBackInterface {
	final FontItemClickListener listener;

	FontDownloadCallback(FontItemClickListener fontItemClickListener) {
		this.listener = fontItemClickListener;
	}

	@Override
	public Object callBack(Object msg) {
		try {
			this.listener.activity.runOnUiThread(new FontDownloadRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
