/*
 * Drives the countdown label on the bind-phone button, run on the handler's thread so a background
 * timer can change the UI. Message 1001 shows the activity's remaining countdownSeconds. Message
 * 1002 stops and clears the timer, resets the count to 60 and makes the button usable again.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

import com.tallatix.lightnovel.R;

/**
 * 绑定手机获取验证码倒计时的Handler
 */
class BoundPhoneHandler extends Handler {
	final BoundPhoneActivity activity;

	BoundPhoneHandler(BoundPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			activity.sendCodeButton.setText("重新获取(" + activity.countdownSeconds
					+ ")");
			break;

		case 1002:
			// Cancelled and nulled first, so a stale timer cannot post more ticks after the reset.
			if (activity.countDownTimer != null) {
				activity.countDownTimer.cancel();
				activity.countDownTimer = null;
			}
			activity.countdownSeconds = 60;
			activity.sendCodeButton.setEnabled(true);
			activity.sendCodeButton.setBackgroundResource(R.drawable.login_btn_bg);
			activity.sendCodeButton.setText("获取验证码");
			activity.sendCodeButton.invalidate();
			break;
		}
		super.handleMessage(msg);
	}
}
