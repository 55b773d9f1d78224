/*
 * Raises the soft keyboard for the given input, using the activity held by the TeaseWindow
 * singleton. It is posted after the input window is shown.
 */
package com.tallatix.android.view.reader.view.tease;

import android.widget.EditText;

import com.tallatix.android.common.util.AppUtil;

final class ShowKeyboardRunnable implements Runnable {

	final EditText editText;

	ShowKeyboardRunnable(EditText editText) {
		super();
		this.editText = editText;
	}

	@Override
	public void run() {
		AppUtil.showSoftInput(TeaseWindow.getInstance().getActivity(), editText);
	}
}
