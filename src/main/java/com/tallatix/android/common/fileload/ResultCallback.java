/*
 * Adapts Retrofit's two callbacks to a pair of result hooks. onResponse sends a body with code 100
 * to onSuccess and every other reply to onError with the response. onFailure reports network
 * errors to onError unless the call was cancelled. Both paths end in over() inside a finally
 * block, so the optional loading dialog from setDialog is dismissed even when a hook throws.
 * setDialog has to run before the call completes, because over() only dismisses a dialog that
 * already exists.
 */
package com.tallatix.android.common.fileload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 请求的回调：返回码 100 时 onSuccess，其余（含网络错误）onError，最后总会调用 over()。
 * 可用 setDialog 在请求期间显示加载框，取消加载框即取消请求。
 */
public abstract class ResultCallback<T> implements Callback<RetrofitResult<T>> {

    /**
     * Non-null only between setDialog and over(). When it is null, over() does nothing.
     */
    private ProgressDialog dialog;

    public abstract void onSuccess(RetrofitResult<T> result);

    /**
     * @param t        网络错误，服务器返回了结果时为 null
     * @param response 服务器的返回，网络错误时为 null
     */
    public abstract void onError(Throwable t, Response<RetrofitResult<T>> response);

    /**
     * 请求结束（成功或失败之后）
     */
    public void over() {
        if (dialog != null) {
            try {
                // The dismiss is wrapped so a failure from the dialog does not escape over(),
                // which runs in a finally block after the hooks. The field is cleared either way.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    /**
     * 请求期间显示加载框
     */
    public void setDialog(Activity activity, final Call<?> call, String message, boolean cancelable) {
        // A missing or finishing activity gets no loading box. The request still runs and over()
        // has nothing to dismiss.
        if (activity == null || activity.isFinishing())
            return;
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog (back key, when cancelable) cancels the Retrofit call. Retrofit
        // then reports onFailure, where the isCanceled check suppresses onError, and over() clears
        // the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                call.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onResponse(Call<RetrofitResult<T>> call, Response<RetrofitResult<T>> response) {
        try {
            // A non-2xx reply, a null body or any other code counts as an error, and onError gets
            // t == null plus the response. For example, HTTP 200 with body code 101 goes to
            // onError.
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 100) {
                onSuccess(response.body());
            } else {
                onError(null, response);
            }
        } finally {
            over();
        }
    }

    @Override
    public void onFailure(Call<RetrofitResult<T>> call, Throwable t) {
        try {
            // A call cancelled through the dialog ends silently: onError is not called, but over()
            // still runs.
            if (!call.isCanceled())
                onError(t, null);
        } finally {
            over();
        }
    }
}
