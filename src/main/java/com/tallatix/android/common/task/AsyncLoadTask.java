/*
 * Runs doInBackground on a shared cached thread pool and delivers the outcome on the main thread.
 * execute optionally shows a TaskDialog, and the worker captures either the result or the
 * exception. A posted runnable then dismisses the dialog and calls onSuccess or onError, unless
 * cancelled was set in the meantime. The default onError builds a TextDialog whose text and
 * buttons depend on the exception type.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tallatix.android.common.crash.NetworkException;
import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.TextDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：可显示加载框（可取消），在后台线程执行 doInBackground()，
 * 完成后在主线程回调 onSuccess(结果) 或 onError(异常)；默认的 onError 弹出错误提示框（可重试）。
 */
public abstract class AsyncLoadTask {

    /**
     * Shared by all tasks. A cached pool starts a thread when none is idle, so execute does not
     * wait for other tasks.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so outcomes reach UI code on the main thread whichever worker
     * finished.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Activity activity;
    public ApiService apiService;
    /**
     * 加载框的文字
     */
    String message;
    boolean showDialog;
    boolean cancelable;
    /**
     * 取消或关闭提示框时是否关闭界面
     */
    public boolean finishOnCancel;
    /**
     * 任务已被取消，结果不再回调
     */
    public volatile boolean cancelled;

    /**
     * Non-null only while the loading box is shown. dismiss clears it.
     */
    TaskDialog dialog;

    public AsyncLoadTask(Activity activity) {
        this(activity, null, null, false, false, false);
    }

    public AsyncLoadTask(ApiService apiService, boolean showDialog, boolean cancelable) {
        this(null, apiService, null, showDialog, cancelable, false);
    }

    public AsyncLoadTask(Activity activity, ApiService apiService, String message, boolean showDialog,
                         boolean cancelable, boolean finishOnCancel) {
        this.activity = activity;
        // A null apiService is replaced, so the field is non-null after construction.
        this.apiService = apiService != null ? apiService : new ApiService();
        this.message = message;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
        this.finishOnCancel = finishOnCancel;
    }

    /**
     * 后台线程执行
     */
    public abstract Object doInBackground() throws Exception;

    /**
     * 主线程回调成功的结果
     */
    public void onSuccess(Object result) {
    }

    /**
     * 开始执行（可再次执行，用于重试）
     */
    public void execute() {
        // Reset first so that a rerun after a cancel delivers its outcome again.
        cancelled = false;
        // A null or finishing activity gets no loading box, but the work still runs.
        if (showDialog && activity != null && !activity.isFinishing()) {
            dialog = new TaskDialog(activity, this);
            dialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new CancelListener(dialog));
            dialog.show();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                // Only Exception is captured. The result and error are copied into finals for the
                // main-thread runnable.
                try {
                    result = doInBackground();
                } catch (Exception e) {
                    error = e;
                }
                final Object finalResult = result;
                final Exception finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the cancel check, so a cancelled task
                        // still closes its loading box.
                        dismiss();
                        // Cancelling drops the outcome: neither onSuccess nor onError runs, even
                        // though doInBackground has already finished.
                        if (cancelled)
                            return;
                        if (finalError != null)
                            onError(finalError);
                        else
                            onSuccess(finalResult);
                    }
                });
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    /**
     * 默认的错误提示：服务器返回的提示；带跳转地址时可前往；网络错误时可重试
     */
    public void onError(Exception e) {
        e.printStackTrace();
        // Without a live activity no dialog can be shown, so the error is only printed.
        if (activity == null || activity.isFinishing())
            return;
        TextDialog textDialog = new TextDialog(activity);
        textDialog.setTitleText("提示");
        if (e instanceof ResponseException) {
            ResponseException re = (ResponseException) e;
            // Falls back to a generic text when there is no message, for example a null
            // responseInfo or an empty message.
            String text = re.getResponseInfo() == null ? null : re.getResponseInfo().getMessage();
            textDialog.setContentText(TextUtils.isEmpty(text) ? "请求失败，请稍后重试" : text);
            Object data = re.getData();
            // A non-empty String payload gets a confirm button that acts on it plus a cancel
            // button, but only when the host is a BaseActivity. Any other payload gets a single
            // confirm button.
            if (data instanceof String && !TextUtils.isEmpty((String) data) && activity instanceof BaseActivity) {
                textDialog.setFirstButton("确定", new ActionClickListener(this, textDialog, (String) data));
                textDialog.setSecondButton("取消", new CancelFinishClickListener(this, textDialog));
            } else {
                textDialog.setFirstButton("确定", new DialogDismissListener(this, textDialog));
                textDialog.setFirstButtonVisible(true);
            }
        } else if (e instanceof NetworkException) {
            // Network errors get a retry button and a cancel button.
            textDialog.setContentText("网络异常，请检查网络后重试");
            textDialog.setFirstButton("重试", new CancelRetryClickListener(this, textDialog));
            textDialog.setSecondButton("取消", new CancelFinishClickListener(this, textDialog));
        } else {
            // Any other exception type gets one confirm button with a generic text.
            textDialog.setContentText("请求失败，请稍后重试");
            textDialog.setFirstButton("确定", new DialogCloseListener(this, textDialog));
        }
        textDialog.setOnKeyListener(new BackKeyListener(this));
        textDialog.show();
    }

    /**
     * 加载框，取消时取消任务
     */
    public static class TaskDialog extends ProgressDialog {

        final AsyncLoadTask task;

        TaskDialog(Context context, AsyncLoadTask task) {
            super(context);
            this.task = task;
        }
    }
}
