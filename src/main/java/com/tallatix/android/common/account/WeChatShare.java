/*
 * Holds an optional callback and a lazily created WeChatPayHelper, and sends a prepared BaseReq to
 * the WeChat app through the Tencent OpenSDK after checking that the app is installed, the request
 * is valid, registration succeeds and the app's supported API level is high enough.
 */
package com.tallatix.android.common.account;

import android.content.Context;

import com.tallatix.android.app.FlavorConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.WeChatPayHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.lightnovel.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShare {

	private CallBackInterface callback = null;
	/**
	 * Created on the first getShareHelper call and dropped by reset, so the next call builds a new
	 * one.
	 */
	private WeChatPayHelper shareHelper = null;
	
	public WeChatPayHelper getShareHelper() {
		if(shareHelper == null){
			shareHelper = new WeChatPayHelper();
		}
		return shareHelper;
	}
	public void setShareHelper(WeChatPayHelper helper) {
		this.shareHelper = helper;
	}
	
	public CallBackInterface getCallback() {
		return callback;
	}
	public void setCallback(CallBackInterface callback) {
		this.callback = callback;
	}

	/**
	 * Each failed check shows a toast and returns without sending. registerApp runs only after the
	 * install and argument checks pass, and it must return true as well as the API level check
	 * passing.
	 */
	public void sendWeChatRequest(Context context,  BaseReq req) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, FlavorConstants.wechatAppId);
		
		if(!api.isWXAppInstalled()){
			AppUtil.showToast(R.string.message_noWeChat, false);
			return;
		}
		if(!req.checkArgs()){
			AppUtil.showToast(R.string.wechat_sendException, false);
			return;
		}
		boolean hasRegistered = api.registerApp(FlavorConstants.wechatAppId);
		if(!hasRegistered || api.getWXAppSupportAPI() < 570425345){
			AppUtil.showToast(R.string.wechatVersion_noMatching, false);
			return;
		}
		api.sendReq(req);
	}
	public void reset() {
		callback = null;
		shareHelper = null;
		
	}
	

}
