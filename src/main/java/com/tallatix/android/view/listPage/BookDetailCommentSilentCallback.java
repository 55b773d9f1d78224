/*
 * Request callback holding BookDetailCommentActivity. Its success and error handlers do nothing
 * with either the result or the failure.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;

class BookDetailCommentSilentCallback extends ResultCallback<Object> {

    final BookDetailCommentActivity activity;

    BookDetailCommentSilentCallback(BookDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> value) {

    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<Object>> response) {

    }
}
