/*
 * Handles the font list response: a non-null data payload goes to FontPluginActivity.access$3600
 * with the activity, a null payload is ignored, and errors are dropped without feedback.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SettingFontListBean;

class FontListCallback extends ResultCallback<SettingFontListBean> {
	final FontPluginActivity activity;

	FontListCallback(FontPluginActivity fontPluginActivity) {
		this.activity = fontPluginActivity;
	}

	@Override
	public void onSuccess(RetrofitResult<SettingFontListBean> settingFontListBeanRetrofitResult) {
		SettingFontListBean settingFontListBean = settingFontListBeanRetrofitResult.getData();
		if (settingFontListBean != null) {
			FontPluginActivity.access$3600(this.activity, settingFontListBean);
		}
	}

	@Override
	public void onError(Throwable th, retrofit2.Response<RetrofitResult<SettingFontListBean>> response) {
	}
}
