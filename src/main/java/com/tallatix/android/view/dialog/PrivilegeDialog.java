/*
 * Dialog that shows a number of privilege days and closes through its accept button. Outside
 * touches do nothing, and the back key is intercepted in onKeyDown. The day count is fixed at
 * construction and written into the layout when the dialog is created.
 */
package com.tallatix.android.view.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 显示特权天数的对话框，返回键不关闭。
 * 
 * <br>
 * {@link BaseActivity}
 */
public class PrivilegeDialog extends BaseDialog {
	BaseActivity activity;
	private TextView acceptView;
	private TextView daysView;
	private int days;

	public PrivilegeDialog(BaseActivity ctx, int days) {
		super(ctx);
		this.activity = ctx;
		this.days = days;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCanceledOnTouchOutside(false);
		setCancelable(true);

		setContentView(R.layout.privilege_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setAttributes(lp);
		initViews();
	}

	public void initViews() {
		acceptView = (TextView) findViewById(R.id.privilege_accept);
		daysView = (TextView) findViewById(R.id.privilege_days);
		// Prefixing an empty string turns the int into text, so setText does not treat it as a
		// resource id.
		daysView.setText("" + days);
		acceptView.setOnClickListener(new PrivilegeAcceptListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is stopped here before the default handling, which would cancel the dialog because
		// it is cancelable.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
