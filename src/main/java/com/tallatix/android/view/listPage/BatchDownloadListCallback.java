/*
 * Receives a book's batch download chapter list and spreads it over the activity. Book info,
 * discounts, activity flag, balances, flags and domain are stored in the activity's fields, and
 * the chapter list is handed to a ChapterListTask that runs in the background. A null payload or a
 * request error hides the loading view and shows the error view. When the call is over, the
 * progress dialog and loading indicator are hidden, and any exception from that is ignored.
 */
package com.tallatix.android.view.listPage;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;

import retrofit2.Response;

@NBSInstrumented
class BatchDownloadListCallback extends ResultCallback<BatchDownloadListResult> {
    final BatchDownloadActivity activity;

    BatchDownloadListCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<BatchDownloadListResult> data) {
        BatchDownloadListResult result = data.getData();
        if (result != null) {
            List<BatchDownloadListResultInfo> chapters = result.getChapters();
            // All fields are written before the task starts, so the task can read bookInfo,
            // discounts and balances from the activity.
            activity.bookInfo = result.getBookInfo();
            activity.discounts = result.getDiscounts();
            activity.activityEnabled = result.isActivity();
            BatchDownloadActivity.updateAccountBalance(activity, result.getTadou(), result.getTaquan());
            activity.applyFlags(result.isBaoYue(), result.isOneYuan(), result.getIsShow1yuanDialog());
            activity.domain = result.getDomain();
            // The cover URL goes through formatImageUrl only when both bookInfo and its URL are
            // non-null.
            if (activity.bookInfo != null && activity.bookInfo.getBookCoverPageUrl() != null) {
                activity.bookInfo.setBookCoverPageUrl(AppUtil.formatImageUrl(activity.bookInfo.getBookCoverPageUrl()));
            }
            // With no chapter list no task starts, but the content view below still becomes
            // visible.
            if (chapters != null) {
                // executeOnExecutor is only available from API 11; use the shared pool there
                if (Build.VERSION.SDK_INT < 11) {
                    BatchDownloadActivity.ChapterListTask task = activity.new ChapterListTask();
                    List[] params = {chapters};
                    // An AsyncTask is started through NBSAsyncTaskInstrumentation; the plain
                    // execute call runs only for a task that is not an AsyncTask.
                    if (!(task instanceof AsyncTask)) {
                        task.execute(params);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                    }
                } else {
                    BatchDownloadActivity.ChapterListTask task = activity.new ChapterListTask();
                    // On API 11 and later the task runs on the application's cachedThreadPool
                    // instead of the AsyncTask default executor.
                    ExecutorService executor = ApplicationData.instance.cachedThreadPool;
                    List[] params = {chapters};
                    if (!(task instanceof AsyncTask)) {
                        task.executeOnExecutor(executor, params);
                    } else {
                        NBSAsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, executor, params);
                    }
                }
            }
            activity.contentView.setVisibility(View.VISIBLE);
        } else {
            activity.loadingView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
            AppUtil.showToast("书籍目录获取失败，请重试", false);
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<BatchDownloadListResult>> errorResponse) {
        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void over() {
        super.over();
        // Exceptions from dismissing the dialog or hiding the loading view are swallowed, so
        // over() does not throw from these two calls.
        try {
            AppUtil.dismissProgressDialog();
            activity.hideLoading();
        } catch (Exception e) {
        }
    }
}
