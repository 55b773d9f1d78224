/*
 * Starts a QQ payment for a prepared PayApi request after checking, in order, that the QQ app is
 * installed, that it supports the pay API and that the request passes its own checkParams. Each
 * failed check shows a toast instead. The class also holds a callback and a lazily created
 * QQPayHelper, both dropped by reset.
 */
package com.tallatix.android.common.account;

import android.content.Context;

import com.tallatix.android.app.FlavorConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.QQPayHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.lightnovel.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QQPayManager{
	private CallBackInterface callBack = null;
	private QQPayHelper helper = null;

	public QQPayHelper getHelper() {
		if(helper==null){
			helper = new QQPayHelper();
		}
		return helper;
	}

	public CallBackInterface getCallBack() {
		return callBack;
	}

	public void setCallBack(CallBackInterface callBack) {
		this.callBack = callBack;
	}

	public void pay(Context context, PayApi api) {
		String appId = FlavorConstants.tencentAppId;

		// The OpenApi instance is looked up on each call from the given context and the flavor's
		// tencentAppId.
		IOpenApi api_ = OpenApiFactory.getInstance(context,
				appId);

		boolean isMobileQQInstalled = api_.isMobileQQInstalled();

		if (isMobileQQInstalled) {
			boolean isMobileQQSupportApi = api_.isMobileQQSupportApi("pay");

			if (isMobileQQSupportApi) {
				boolean success = api.checkParams();
				if (success) {
					api_.execApi(api);
				} else {
					AppUtil.showToast(R.string.wechat_sendException,false);
				}

			} else {
				AppUtil.showToast("QQ版本过低，请及时更新！",false);
			}

		} else {
			AppUtil.showToast("您本地未安装QQ服务",false);

		}

	}

	public void reset() {
		this.callBack = null;
		this.helper = null;
	}
}
