/*
 * Shows a dialog pinned to the bottom of the screen. The constructor only records the content view
 * and the three flags, and onCreate applies them to the dialog and its window. Width always fills
 * the screen; height fills it too when fullScreen is set, and otherwise wraps the content.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tallatix.lightnovel.R;

/**
 * 底部弹窗
 */
public class BottomDialog extends BaseDialog {
	private boolean cancelable = false;
	private View contentView = null;
	private boolean canceledOnTouchOutside = false;
	private boolean fullScreen = false;

	public BottomDialog(Activity ctx,
			View contentView, boolean cancelable,
			boolean canceledOnTouchOutside, boolean fullScreen) {
		super(ctx);
		this.cancelable = cancelable;
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		this.fullScreen = fullScreen;
		this.contentView = contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		setCancelable(cancelable);
		// A null content view is allowed; the dialog is then created without content from this
		// class.
		if (contentView != null) {
			setContentView(contentView);
		}
		setupWindow(this, fullScreen);
	}

	/**
	 * Called from onCreate with this dialog, so gravity, size and animation are applied each time
	 * the dialog is created.
	 */
	private void setupWindow(BottomDialog mDialog, boolean fullScreen) {
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		if (fullScreen) {
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		} else {
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		window.setAttributes(params);
		window.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);

	}

}
