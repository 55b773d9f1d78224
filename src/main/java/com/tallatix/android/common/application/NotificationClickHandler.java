/*
 * Push notification click handler: for custom actions it passes the message's custom payload to
 * AppNavigator.dispatchOpenAction, which decides what to open.
 */
package com.tallatix.android.common.application;

import android.content.Context;

import com.tallatix.android.common.util.AppNavigator;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {

    /**
	 * 父级引用
	 */
	final ApplicationData application;
	/**
	 * 构造函数
	 * @param application 父级引用
	 */
	NotificationClickHandler(ApplicationData application) {
		this.application = application;
	}
	
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
    	// Only the custom string is passed on; the rest of the message is not used here.
    	AppNavigator.dispatchOpenAction(context, msg.custom);
    }
}
