/*
 * Network callback whose success and error handlers both do nothing, so a request that uses it
 * changes nothing on the screen; the inherited over() still runs.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Response;

class NoOpCallback extends ResultCallback<Object> {
    final BatchDownloadActivity activity;

    NoOpCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> data) {
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<Object>> response) {
    }
}
