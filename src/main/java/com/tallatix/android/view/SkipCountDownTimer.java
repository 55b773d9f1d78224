/*
 * Countdown that shows the remaining whole seconds on the activity's skip view at each tick and
 * calls loadData when time runs out.
 */
package com.tallatix.android.view;

import android.os.CountDownTimer;

/** 
 * 跳过按钮的倒计时，结束时调用 {@link LoadingActivity#loadData()}。
 * 
 * <br>
 * {@link LoadingActivity}
 */
class SkipCountDownTimer extends CountDownTimer {
	final LoadingActivity activity;

	SkipCountDownTimer(LoadingActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 2999 ms left shows 2.
		int i = (int) (millisUntilFinished / 1000L);
		activity.skipView.setText("跳过  " + i);
	}

	@Override
	public void onFinish() {
		activity.loadData();
	}
}
