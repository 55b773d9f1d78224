/*
 * Receives the server's QQ order and starts the QQ payment through the app-wide data manager. It
 * first registers a QQPayResultCallback and sets the helper's result code and message strings, so
 * the outcome is reported to that callback. An empty data payload starts nothing.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;

import retrofit2.Response;

class QQPayCallback extends ResultCallback<QQPayInfo> {
    final MonthPayDialog owner;
    QQPayCallback (MonthPayDialog dialog) {
        owner=dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<QQPayInfo> result) {
        if (result.getData() != null) {
            // Registered before startQQPay so the result callback is in place when the payment
            // returns.
            ApplicationData.instance.getDataManager().setCallBack(new QQPayResultCallback(QQPayCallback.this));
            ApplicationData.instance.getDataManager().getHelper().setPayResultCode("borrowCardPaySuccess");
            ApplicationData.instance.getDataManager().getHelper().setPayResultMessage("borrowCardPayFail");
            ApplicationData.instance.getDataManager().getHelper().startQQPay(owner.activity, result.getData());
        }
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<QQPayInfo>> response) {
    }
}
