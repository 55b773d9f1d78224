package com.tallatix.android.view.readbook;

import com.tallatix.android.common.task.retrofit.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RedPaperBitmap;

import g.u;

/**
 * Shows the red-packet image on success; errors are ignored, so no image appears.
 */
class RedPaperBitmapCallback extends RetrofitCallback<RedPaperBitmap> {
    final MyBookActivity activity;

    RedPaperBitmapCallback(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<RedPaperBitmap> retrofitResult) {
        this.activity.showRedPaperBitmap(retrofitResult.getData());
    }

    @Override
    public void onError(Throwable th, u<RetrofitResult<RedPaperBitmap>> response) {
    }
}
