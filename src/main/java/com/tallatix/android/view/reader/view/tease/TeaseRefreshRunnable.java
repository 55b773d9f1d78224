package com.tallatix.android.view.reader.view.tease;

/**
 * Clears the bullets and reloads them, from the page manager when in scroll mode and from the
 * cache otherwise.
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
			if (teaseWindow.activity.isScrollReading()) {
				teaseWindow.activity.getReaderView().getPageManager()
						.refreshDanMu();
			} else {
				teaseWindow.refreshDanMu();
			}
		}
	}
}
