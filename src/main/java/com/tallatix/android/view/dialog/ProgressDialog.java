/*
 * Progress dialog with an optional message and a cancelable setting fixed at construction. When
 * asked, it shows itself from the constructor, but only if the activity is live.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.tallatix.lightnovel.R;

public class ProgressDialog extends BaseDialog {

	private String message = null;
	private boolean cancelable = false;

	public ProgressDialog(Activity activity, String message, boolean cancelable, boolean isShow) {
		super(activity, R.style.TANCStyle);
		this.message = message;
		this.cancelable = cancelable;
		// Showing is skipped for a null or finishing activity, since no window can be attached to
		// it.
		if(isShow && activity != null && !activity.isFinishing()) {
			show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setCanceledOnTouchOutside(false);
		setCancelable(cancelable);
		setContentView(R.layout.dialog_progress_layout);

		TextView tv_message = (TextView) findViewById(R.id.dialog_progress_layout_tv_message);
		if (this.message != null || "" != this.message) {
			tv_message.setText(this.message);
		}

	}

}
