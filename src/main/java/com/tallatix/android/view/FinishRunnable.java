/*
 * Runnable that finishes the loading activity it holds when it is run.
 */
package com.tallatix.android.view;

class FinishRunnable implements Runnable {
	final LoadingActivity activity;

	FinishRunnable(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
