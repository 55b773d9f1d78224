package com.tallatix.android.view.reader.view.tease;

/**
 * Clears the bullets and reloads them from the cache for the pages the reader shows.
 */
class TeaseRefreshRunnable implements Runnable {

	final TeaseWindow teaseWindow;

	TeaseRefreshRunnable(TeaseWindow teaseWindow) {
		super();
		this.teaseWindow = teaseWindow;
	}

	@Override
	public void run() {
		teaseWindow.danMuWrapper.clearDanMu();

		if (teaseWindow.danMuOn) {
			teaseWindow.refreshDanMu();
		}
	}
}
