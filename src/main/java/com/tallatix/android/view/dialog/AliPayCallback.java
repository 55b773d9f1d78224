/*
 * Receives the server's Alipay order reply. When the reply carries data, it hands the order string
 * to an AliPayRunnable on a new background thread, so the blocking SDK payment call never runs on
 * the thread that delivers this callback.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;

import retrofit2.Response;

class AliPayCallback extends ResultCallback<AliPayInfo> {
    final MonthPayDialog owner;
    AliPayCallback (MonthPayDialog dialog) {
        owner=dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<AliPayInfo> result) {
        if (result.getData() != null) {
            final String orderInfo = result.getData().getPayInfo();
            // An empty data payload ends the flow without a word: no thread starts and the
            // dialog's handler gets no message.
            Runnable payRunnable = new AliPayRunnable(AliPayCallback.this, orderInfo, result);
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<AliPayInfo>> response) {

    }
}
