/*
 * A popup whose dismiss call does nothing until a shared flag turns true.
 */
package com.tallatix.android.view.reader.view.tease;

import android.view.View;
import android.widget.PopupWindow;

import java.util.concurrent.atomic.AtomicBoolean;

final class TeaseDismissPopup extends PopupWindow {

	final AtomicBoolean canDismiss;

	TeaseDismissPopup(View contentView, int width, int height,
			boolean focusable, AtomicBoolean canDismiss) {
		super(contentView, width, height, focusable);
		this.canDismiss = canDismiss;
	}

	@Override
	public void dismiss() {
		// Back presses and outside touches also call dismiss. While the flag is false the popup
		// stays open until whoever holds the flag sets it.
		if (canDismiss.get()) {
			super.dismiss();
		}
	}
}
