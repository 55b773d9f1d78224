/*
 * Receives the book share-info reply for SharePopupWindow. A reply that reaches onError with a
 * body code of 200 passes its message to the wrapped callback. Any other error, and onSuccess
 * itself, dismisses the popup and shows a "please retry" toast.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;

class ShareInfoCallback extends ResultCallback<Object> {

    final SharePopupWindow popup;
    final CallBackInterface callback;

    ShareInfoCallback(SharePopupWindow popup, CallBackInterface callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
        popup.dismiss();
        AppUtil.showToast("获取数据失败，请重试", false);
    }

    @Override
    public void onError(Throwable ex, retrofit2.Response<RetrofitResult<Object>> response) {
        if (response != null && response.body() != null && response.body().getCode() == 200) {
            callback.callBack(response.body().getMessage());
        } else {
            popup.dismiss();
            AppUtil.showToast("获取数据失败，请重试", false);
        }
    }
}
