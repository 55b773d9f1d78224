/*
 * Callback for the user's own space data. On success it hides the error and loading views, then
 * binds the data if a result arrived. On error it shows the error view only when there is no
 * response or no response body.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserSpaceData;

import retrofit2.Response;

/**
 * 获取我的空间数据回调
 */
class MySpaceDataCallback extends ResultCallback<UserSpaceData> {

	final MySpaceActivity activity;

	MySpaceDataCallback(MySpaceActivity myspaceactivity) {
		activity = myspaceactivity;
	}

	@Override
    public void onSuccess(RetrofitResult<UserSpaceData> result) {
		activity.errorView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		if (result != null) {
			activity.bindSpaceData(result.getData());
		}
	}
	
	public void onError(Throwable throwable, Response<RetrofitResult<UserSpaceData>> response) {
        if (response == null || response.body() == null) {
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
