/*
 * Receives the reply to a like request from CommentAdapter.sendZanRequest; both handlers are
 * empty, so the state set by LikeClickListener stays whatever the server answers.
 */
package com.tallatix.android.view.listPage.comment;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;

class LikeRequestCallback extends ResultCallback<Object> {
    final CommentAdapter adapter;

    LikeRequestCallback(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<Object>> response) {
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
    }
}
