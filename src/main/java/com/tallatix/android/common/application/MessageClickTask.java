/*
 * Runnable posted by MessageHandler for a custom push message: it records a click for the message
 * with the push SDK, then shows the book-update notification for it through AppNavigator.
 */
package com.tallatix.android.common.application;

import android.content.Context;

import com.tallatix.android.common.util.AppNavigator;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTask implements Runnable {

	/**
	 * 父引用
	 */
	final MessageHandler parent;
	
	/**
	 * 消息
	 */
	final UMessage message;
	
	/**
	 * 上下文
	 */
	final Context context;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父引用
	 * @param message
	 *            消息
	 * @param context
	 *            上下文
	 */
	MessageClickTask(MessageHandler parent, UMessage message, Context context) {
		this.parent = parent;
		this.message = message;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// Tracking runs first; if it throws, the catch drops the exception and the
			// notification is not shown either.
			UTrack.getInstance(parent.application.getApplicationContext()).trackMsgClick(message);
			AppNavigator.showBookUpdateNotification(context, message);
		} catch (Exception e) {
		}
	}
}
