/*
 * Handles only IME_ACTION_NEXT. It hides the email text view, shows the email edit box, puts the
 * cursor after its existing text and opens the soft keyboard.
 */
package com.tallatix.android.view.account;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;

// Moves the input focus to the email field on "next"
class UserProfileEditorActionListener implements TextView.OnEditorActionListener {
	final UserProfileActivity activity;

	UserProfileEditorActionListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			activity.emailText.setVisibility(View.GONE);
			activity.emailEdit.setVisibility(View.VISIBLE);
			activity.emailEdit.requestFocus();
			activity.emailEdit.setSelection(activity.emailEdit.getText().length());
			AppUtil.showSoftInput(activity, activity.emailEdit);
			// Returning true consumes the action; any other action returns false so the default
			// handling runs.
			return true;
		}

		return false;
	}
}
