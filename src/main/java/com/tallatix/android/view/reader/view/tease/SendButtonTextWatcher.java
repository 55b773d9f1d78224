/*
 * Keeps the send button enabled only while the input holds something other than blank characters.
 */
package com.tallatix.android.view.reader.view.tease;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

final class SendButtonTextWatcher implements TextWatcher {

	final ImageView sendButton;

	SendButtonTextWatcher(ImageView sendButton) {
		super();
		this.sendButton = sendButton;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s.toString().trim())
				|| s.toString().matches(TeaseUtils.blankRegex)) {
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
