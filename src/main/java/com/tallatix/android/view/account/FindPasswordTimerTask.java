package com.tallatix.android.view.account;

import java.util.TimerTask;

/**
 * Timer tick for the find-password countdown. It lowers countdownSeconds by one and posts 1001
 * while the count stays above zero, otherwise 1002 to reset. From 60, ticks show 59 down to 1,
 * then the tick that reaches 0 resets.
 */
class FindPasswordTimerTask extends TimerTask {
	final FindPasswordActivity activity;

	FindPasswordTimerTask(FindPasswordActivity findpasswordactivity) {
		activity = findpasswordactivity;
	}

	public void run() {
		activity.countdownSeconds = activity.countdownSeconds - 1;
		if (activity.countdownSeconds > 0)
			activity.countdownHandler.sendEmptyMessage(1001);
		else
			activity.countdownHandler.sendEmptyMessage(1002);
	}
}
