/*
 * Runnable submitted from ApplicationData.onCreate to the cached thread pool to initialise the
 * second push library. It turns on debug mode, initialises the library, keeps at most ten recent
 * notifications and sets a default notification builder with the app's status-bar icon.
 */
package com.tallatix.android.common.application;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.tallatix.lightnovel.R;

class PushInitTask implements Runnable {

	/**
	 * 父级引用
	 */
	final ApplicationData application;
	
	/**
	 * 构造函数
	 *
	 * @param application
	 *            父级引用
	 */
	PushInitTask(ApplicationData application) {
		this.application = application;
	}
	
	@Override
	public void run() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(application);
		// At most 10 of this library's notifications are kept in the status bar.
		JPushInterface.setLatestNotificationNumber(application, 10);
		// Uses the static instance rather than the field; both point to the same application,
		// since instance is set before this task is submitted.
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(ApplicationData.instance);
		builder.statusBarDrawable = R.drawable.bg_icon;
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}
}
