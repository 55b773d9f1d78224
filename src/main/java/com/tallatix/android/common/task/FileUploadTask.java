/*
 * Uploads the file described by a FileUploadBean in the background and passes the server's
 * BaseBeen reply to a callback. uploadFile turns any exception into a null result, so failures
 * reach the callback through onSuccess as null, not through onError.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.FileUploadBean;

class FileUploadTask extends AsyncLoadTask {
	final AccountManager manager;
    final FileUploadBean bean;
    final CallBackInterface callback;

    FileUploadTask(AccountManager manager,
                   Activity context, ApiService apiService,
                   String message, boolean showLoading,
                   boolean cancelable, boolean finishOnClose,
                   FileUploadBean bean, CallBackInterface callback) {
        super(context, apiService, message, showLoading,
                cancelable, finishOnClose);
        this.manager = manager;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((BaseBeen) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return uploadFile();
    }

    public BaseBeen uploadFile() throws Exception {
        // The empty BaseBeen is replaced by the reply on success and is never returned when the
        // upload throws.
        BaseBeen response = new BaseBeen();
        try {
            response = manager.http.uploadFile(this.bean);
            response.getCode();
        } catch (Exception e) {
            return null;
        }
        return response;
    }

    public void deliverResult(BaseBeen result) {
        // The callback must be non-null and must accept a null result.
        callback.callBack(result);
    }
}
