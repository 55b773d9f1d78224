/*
 * A progress dialog that registers on the default EventBus as soon as it is built and closes
 * itself when a matching string event is posted.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收到分享关闭事件后自动关闭的dialog
 */
public class EventDismissDialog extends ProgressDialog {

	public EventDismissDialog(Activity context, String message, boolean cancelable,
			boolean canceledOnTouchOutside) {
		super(context, message, cancelable, canceledOnTouchOutside);
		EventBus.getDefault().register(this);
	}

	@Subscribe
	public void onEventMainThread(String event) {
		if (TextUtils.equals("event_share_closspd", event)) {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregistering here pairs with the registration in the constructor, so a dismissed dialog
		// gets no further events.
		EventBus.getDefault().unregister(this);
	}

}
