/*
 * Pops up the check-in reward amount. onCreate inflates the layout and renders "+amount unit" with
 * the number larger than the unit. A touch-down or the back key closes the dialog, and every close
 * goes through dismiss, which runs the check-in callback at most once.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.lightnovel.R;

public class CheckInRewardDialog extends BaseDialog{
	private Context context;
	private TextView rewardTextView ;
	private String rewardUnit;
	private int rewardAmount;
	private com.nineoldandroids.animation.ObjectAnimator rewardAnimator;
	private CheckInActivity.CheckInDismissCallback dismissCallback;
	/**
	 * Guards the callback so it fires once, even though dismiss can be reached from touches, the
	 * back key and cancel-on-outside.
	 */
	private boolean dismissed = false;
	public CheckInRewardDialog(Context context,int rewrdAmount,String rewardUnit,CheckInActivity.CheckInDismissCallback dismissCallback) {
		super(context, R.style.chekindialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context=context;
		this.rewardUnit=rewardUnit;
		this.rewardAmount = rewrdAmount;
		this.dismissCallback=dismissCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_chekinsuccess_layout);
		getWindow().setWindowAnimations(R.style.DialogAnimation);
		rewardTextView = (TextView) findViewById(R.id.tv_rewardtext);
		setRewardText("+"+rewardAmount+rewardUnit);
	}
	public void setRewardText(String ss){
		Spannable word = new SpannableString(ss);
		// The first span covers the plus sign and the digits of rewardAmount at 30dp, and the
		// second covers the rest at 15dp. For example, amount 50 with unit "pt" gives "+50pt",
		// with spans 0–3 and 3–5. The text must start with "+" and rewardAmount, or the offsets
		// are off or out of range.
		word.setSpan(new AbsoluteSizeSpan(AppUtil.dpToPx(30.0F)), 0,  String.valueOf(rewardAmount).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new AbsoluteSizeSpan(AppUtil.dpToPx(15.0F)), String.valueOf(rewardAmount).length()+1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rewardTextView.setText(word);
	}
	private void reset(){

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down dismisses, and the matching up event is consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dismiss();
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			return true;
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void dismiss() {
		if(dismissCallback!=null&&!dismissed){
			dismissCallback.onDismiss();
			dismissed=true;
		}
		super.dismiss();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Dismisses on every back key event; the dismissed flag keeps the callback from
				// running twice.
				dismiss();
				return false;
			default:
				return super.dispatchKeyEvent(event);
		}
	}

}
