/*
 * Callback passed to PushAgent.register; both success and failure are ignored, so the device token
 * is never stored here.
 */
package com.tallatix.android.common.application;

import com.umeng.message.IUmengRegisterCallback;

class RegisterCallback implements IUmengRegisterCallback {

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
	RegisterCallback(ApplicationData application) {
		this.application = application;
	}
	
	/**
	 * The device token is dropped; nothing in this class records it.
	 */
	@Override
	public void onSuccess(String deviceToken) {
	}
	
	@Override
	public void onFailure(String code, String message) {
	}
	
}
