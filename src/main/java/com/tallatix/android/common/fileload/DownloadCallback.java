/*
 * Receives the result of an asynchronous download call. A response goes to a new thread running
 * ResponseRunnable, which writes the body off the callback thread. A failure is reported to the
 * request's listener as a cancel or as an error.
 */
package com.tallatix.android.common.fileload;

import com.tallatix.android.common.util.AppUtil;

import okhttp3.ResponseBody;

class DownloadCallback implements retrofit2.Callback<ResponseBody> {

    final FileLoadHelper.TaskEntry task;
    final String url;

    DownloadCallback(FileLoadHelper.TaskEntry task, String url) {
        this.task = task;
        this.url = url;

    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
        //在新线程中处理响应
        new Thread(new ResponseRunnable(this, response)).start();
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
        AppUtil.log("tadu:RetrofitLoadHelper","onFailure:" + t.getMessage());
        try {
            // isFinished is true once the request or call is canceled or the call is gone, so such
            // a failure is reported as a cancel instead of an error.
            if (task.isFinished()) {
                //已取消
                task.request.getListener().onCanceled(task.request);
            } else {
                task.request.getListener().onError(task.request, t);
            }
        } catch (Exception e) {
        }
        // Clearing the call makes the entry count as finished for later addTask, load and
        // resumePending checks.
        task.call = null;
    }

}
