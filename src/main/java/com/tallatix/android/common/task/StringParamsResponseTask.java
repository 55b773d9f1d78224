/*
 * Checks a phone captcha with the server using four strings, book ID, chapter ID, an extra key and
 * an extra value, and forwards the ResponseInfo to the callback. One call is made with no retry on
 * status 152; on failure the exception goes to the base class's onError and null is returned
 * instead of being thrown.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * string参数响应任务
 */
class StringParamsResponseTask extends AsyncLoadTask {

    final AccountManager repository;

    private final String bookId;
    private final String chapterId;
    /**
     * Sent third to checkPhoneCaptcha, with extraValue after it.
     */
    private final String extraKey;
    private final String extraValue;
    private final CallBackInterface callback;

    StringParamsResponseTask( AccountManager        repository   ,
                              Activity              activity     ,
                              ApiService            apiService   ,
                              String                message      ,
                              boolean               showDialog   ,
                              boolean               cancelable   ,
                              boolean               finishOnCancel,
                              String                bookId       ,
                              String                chapterId    ,
                              String                extra        ,
                              String                extraValue   ,
                              CallBackInterface     callback)  {
        
        super(activity, apiService, message, showDialog, cancelable, finishOnCancel);

        this.repository = repository  ;
        this.bookId     = bookId      ;
        this.chapterId  = chapterId   ;
        this.extraKey   = extra       ;
        this.extraValue = extraValue  ;
        this.callback   = callback    ;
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
            responseInfo = this.repository.http.checkPhoneCaptcha(this.bookId, this.chapterId, this.extraKey, this.extraValue);
        } catch (Exception exception) {
            // Calls the base handler directly, so doInBackground completes normally with null.
            super.onError(exception);
        }
        return responseInfo;
    }

    public void onResponse(ResponseInfo responseInfo) {
        // The response is passed on without checking its status, and the callback is not
        // null-checked.
        this.callback.callBack(responseInfo);
    }
}
