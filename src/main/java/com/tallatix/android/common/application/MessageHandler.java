/*
 * Push message handler that turns each custom message into a MessageClickTask posted to a Handler,
 * so tracking and the notification run in a later turn of the thread's message loop.
 */
package com.tallatix.android.common.application;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class MessageHandler extends UmengMessageHandler {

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
	MessageHandler(ApplicationData application) {
		this.application = application;
	}

	/**
	 * new Handler() binds to the Looper of the thread that calls this method, so that thread must
	 * have a Looper.
	 */
	@Override
	public void dealWithCustomMessage(final Context context, final UMessage message) {
		/**
		 * 自定义消息的点击统计
		 */
		new Handler().post(new MessageClickTask(this, message, context));
	}
}
