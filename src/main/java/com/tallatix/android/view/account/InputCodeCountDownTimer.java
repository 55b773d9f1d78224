/*
 * Countdown timer that blocks the code button while it runs and shows the seconds left.
 */
package com.tallatix.android.view.account;

import android.os.CountDownTimer;

/**
 * 校验验证码计时器任务
 */
class InputCodeCountDownTimer extends CountDownTimer {
	final InputCodeActivity activity;
	InputCodeCountDownTimer(InputCodeActivity inputcodeactivity, long l, long l1) {
		super(l, l1);
		activity = inputcodeactivity;
	}
	/**
	 * tick程序
	 */
	@Override
	public void onTick(long millisUntilFinished) {
        // Integer seconds minus one. For example, 59,500 ms left gives 59 - 1 = 58, so the label
        // shows one second fewer than the whole seconds left.
        int temp = (int)(millisUntilFinished / 1000 - 1);
		activity.sendCodeButton.setText((new StringBuilder(String.valueOf(temp))).append("秒后再试").toString());
        activity.sendCodeButton.setEnabled(false);
	}
	/**
	 * 结束程序
	 */
	@Override
	public void onFinish() {
        // Stops the activity's stored timer before the button is re-enabled with its default
        // label.
        activity.countDownTimer.cancel();
		activity.sendCodeButton.setEnabled(true);
		activity.sendCodeButton.setText("获取验证码");
	}
}
