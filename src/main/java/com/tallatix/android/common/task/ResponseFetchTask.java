/*
 * Asks the server whether a phone number is registered, passing the value held in bookId, and
 * forwards the ResponseInfo to the callback. There is no retry on status 152; a failed call goes
 * to the base class's onError and null is returned.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * 响应提取任务
 */
class ResponseFetchTask extends AsyncLoadTask {

    final AccountManager repository;

    /**
     * Sent as the only argument of checkPhoneRegistered.
     */
    private final String bookId;
    private final CallBackInterface callback;

    ResponseFetchTask( AccountManager repository,
                       /* 活动       */ Activity activity     ,
                       /* 服务       */ ApiService apiService ,
                       String message,
                       boolean showDialog,
                       boolean cancelable,
                       boolean finishOnCancel,
                       /* 书籍ID     */ String bookId,
                       /* 回调       */ CallBackInterface callback)

    {
        
        super(activity, apiService, message, showDialog, cancelable, finishOnCancel);

        this.repository = repository;
        this.bookId     = bookId    ;
        this.callback   = callback  ;
    }

    @Override
    public void onSuccess(Object t) {
        onResponse((ResponseInfo) t);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchResponse();
    }

    public ResponseInfo fetchResponse() throws Exception {
        ResponseInfo responseInfo = null;
        try {
            responseInfo = this.repository.http.checkPhoneRegistered(this.bookId);
        } catch (Exception exception) {
            // Handled in place, so doInBackground returns null instead of propagating the error.
            super.onError(exception);
        }
        return responseInfo;
    }

    public void onResponse(ResponseInfo responseInfo) {
        // Not null-checked, so a callback must be supplied.
        this.callback.callBack(responseInfo);
    }
}
