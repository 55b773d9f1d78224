/*
 * Sends a BaseBeen request in the background, using requestJson when plainRequest is set and
 * requestJsonPost otherwise, and passes the reply to a callback. A reply with code 148 also
 * triggers a download of the bytes named by the reply's message into the data files directory.
 * With suppressErrors set, a failing request yields a result instead of an exception.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.CacheStore;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;

class JsonRequestTask extends AsyncLoadTask {
	final AccountManager manager;
    final boolean plainRequest;
    final BaseBeen requestBody;
    final boolean suppressErrors;
    final CallBackInterface callback;

    JsonRequestTask(AccountManager manager,
                    Activity context, ApiService apiService,
                    String message, boolean showLoading,
                    boolean cancelable, boolean finishOnClose,
                    boolean plainRequest, BaseBeen requestBody, boolean suppressErrors,
                    CallBackInterface callback) {
        super(context, apiService, message, showLoading,
                cancelable, finishOnClose);
        this.manager = manager;
        this.plainRequest = plainRequest;
        this.requestBody = requestBody;
        this.suppressErrors = suppressErrors;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((BaseBeen) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return request();
    }

    public BaseBeen request() throws Exception {
        BaseBeen response = new BaseBeen();
        try {
            if (this.plainRequest) {
                response = manager.http.requestJson(
                        requestBody);
            } else {
                response = manager.http.requestJsonPost(
                        requestBody);
            }
            // The byte download is best effort: its own exceptions are printed and never change
            // the reply that is returned.
            if (response.getCode() == 148) {
                try {
                    byte[] bytes = new ApiService()
                            .downloadBytes(response.getMessage());
                    if ((bytes != null) && (bytes.length > 0)) {
                        CacheStore.saveBytes(AppConstants.DATA_FILES_DIR, "",
                                bytes);
                    }
                    // After a 148 reply, any non-empty bytes held in ApplicationData.cachedBytes
                    // are dropped, whether or not the download returned data.
                    if ((ApplicationData.cachedBytes != null)
                            && (ApplicationData.cachedBytes.length > 0)) {
                        ApplicationData.cachedBytes = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!suppressErrors) {
                response.getCode();
            }
        } catch (Exception e) {
            // With suppressErrors set, the exception is dropped and onSuccess receives the empty
            // BaseBeen, or the reply already received if the failure came later. Without it, the
            // exception is rethrown to the task's error path.
            if (!suppressErrors) {
                throw e;
            }
        }
        return response;
    }

    public void deliverResult(BaseBeen result) {
        // The callback must be non-null.
        callback.callBack(result);
    }
}
