/*
 * Wraps an optional dialog so callers can dismiss it without null checks.
 */
package com.tallatix.android.network.request;

import android.app.Dialog;

/**
 * 请求期间显示的加载框，没有加载框时 dismiss() 什么也不做
 */
public class LoadingHandle {

	private Dialog dialog;

	public LoadingHandle(Dialog dialog) {
		this.dialog = dialog;
	}

	public void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if dismiss threw, so later calls do nothing.
			dialog = null;
		}
	}
}
