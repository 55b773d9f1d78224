/*
 * Receives the result of the like request sent by CommentLikeListener. Success and error are both
 * ignored, so the count on screen is the one the listener set locally.
 */
package com.tallatix.android.view.reader.view.tease;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Response;

class LikeCallback extends ResultCallback<Object> {

    final CommentLikeListener likeListener;

    LikeCallback(CommentLikeListener likeListener) {
        super();
        this.likeListener = likeListener;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<Object>> response) {

    }
}
