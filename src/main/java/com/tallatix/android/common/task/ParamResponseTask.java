/*
 * Requests a phone captcha from the server for a book, chapter, extra key and flag, and hands the
 * ResponseInfo straight to the callback. fetchResponse makes a single call with no retry on status
 * 152; on failure it passes the exception to the base class's onError and returns null rather than
 * throwing. onSuccess casts the result and forwards it to onResponse.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * 参数响应任务
 */
class ParamResponseTask extends AsyncLoadTask {

    final AccountManager repository;
    private final String bookId;
    private final String chapterId;
    private final String extraKey;
    private final boolean flag;
    /**
     * Not null-checked in onResponse, so it must be supplied.
     */
    private final CallBackInterface callback;

    ParamResponseTask( AccountManager repository,
                       Activity activity,
                       ApiService apiService,
                       String message,
                       boolean showDialog,
                       boolean cancelable,
                       boolean finishOnCancel,
                       String bookId,
                       String chapterId,
                       String extra,
                       boolean flag,
                       CallBackInterface callback) {


        super(activity, apiService, message, showDialog, cancelable, finishOnCancel);

        this.repository = repository;
        this.bookId     = bookId;
        this.chapterId  = chapterId;
        this.extraKey   = extra;
        this.flag       = flag;
        this.callback   = callback;
    }

    @Override
    public void onSuccess(Object t) {
        onResponse((ResponseInfo) t);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchResponse();
    }

    public ResponseInfo fetchResponse() {
        ResponseInfo responseInfo = null;
        try {
            responseInfo = this.repository.http.getPhoneCaptcha(this.bookId, this.chapterId, this.extraKey, this.flag);
        } catch (Exception exception) {
            // Calls the base handler directly instead of rethrowing, so doInBackground completes
            // normally with null.
            super.onError(exception);
        }
        return responseInfo;
    }

    public void onResponse(ResponseInfo responseInfo) {
        this.callback.callBack(responseInfo);
    }
}
