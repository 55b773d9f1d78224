/*
 * Retrofit callback that passes the red paper bitmap data from a successful response to the
 * activity for display. onError is empty, so a failed request shows nothing.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RedPaperBitmap;

import retrofit2.Response;

class RedPaperBitmapCallback extends ResultCallback<RedPaperBitmap> {
    final MyBookActivity activity;

    RedPaperBitmapCallback(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<RedPaperBitmap> retrofitResult) {
        this.activity.showRedPaperBitmap(retrofitResult.getData());
    }

    @Override
    public void onError(Throwable th, Response<RetrofitResult<RedPaperBitmap>> response) {
    }
}
