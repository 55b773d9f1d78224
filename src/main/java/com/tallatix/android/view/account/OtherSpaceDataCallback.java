/*
 * Callback for another user's space data. On success it hides the error and loading views, then
 * binds the data if a result arrived.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.OtherUserSpaceData;

import retrofit2.Response;

/**
 * 获取其他用户空间数据回调
 */
class OtherSpaceDataCallback extends ResultCallback<OtherUserSpaceData> {

    final OtherSpaceActivity activity;

    OtherSpaceDataCallback(OtherSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<OtherUserSpaceData> result) {
        activity.errorView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        if (result != null)
            activity.bindSpaceData(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<OtherUserSpaceData>> detail) {
        // With a body present, the error view is shown only for code 102; other codes leave the
        // screen as it is. With no response or body it is always shown.
        if (detail != null && detail.body() != null) {
            if (detail.body().getCode() == 102) {
                activity.errorView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
