/*
 * Updates the find-password send-code button from countdown messages on the handler's thread.
 * Message 1001 shows the remaining countdownSeconds. Message 1002 cancels and clears the timer,
 * resets the count to 60 and brings back the enabled button with its normal background and label.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

import com.tallatix.lightnovel.R;

/**
 * 忘记密码计时器任务的Hanler
 */
class FindPasswordHandler extends Handler {
	final FindPasswordActivity activity;

	FindPasswordHandler(FindPasswordActivity findpasswordactivity) {
		activity = findpasswordactivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1001:
			activity.sendCodeButton.setText((new StringBuilder("重新获取(")).append(
					activity.countdownSeconds).append(")").toString());
			break;

		case 1002:
			// Timer is cancelled and dropped before the reset, so no later tick can overwrite the
			// restored label.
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
		super.handleMessage(message);
	}
}
