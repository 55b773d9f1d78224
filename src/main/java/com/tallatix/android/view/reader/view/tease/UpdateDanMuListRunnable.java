/*
 * Hands a collected list of comments to the overlay view on the UI thread.
 */
package com.tallatix.android.view.reader.view.tease;

import java.util.List;

class UpdateDanMuListRunnable implements Runnable {

	final TeaseWindow teaseWindow;
	final List danMuList;

	UpdateDanMuListRunnable(TeaseWindow teaseWindow, List danMuList) {
		super();
		this.teaseWindow = teaseWindow;
		this.danMuList = danMuList;
	}

	@Override
	public void run() {
		// The list is replaced before startDanMu, so playback uses the new comments.
		teaseWindow.danMuWrapper.setDanMuList(danMuList);
		teaseWindow.danMuWrapper.startDanMu();
	}
}
