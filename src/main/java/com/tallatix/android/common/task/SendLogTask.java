/*
 * Wraps one client-log submission as an AsyncLoadTask. doInBackground sends the text through the
 * ApiService and yields true. The optional callback then receives that true on success, or false
 * when onError is reached.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.model.CallBackInterface;

/**
 * 提交一段客户端日志（/api4/client_log/），结果以 true/false 回调
 */
class SendLogTask extends AsyncLoadTask {
    final AccountManager manager;
    final String logText;
    final CallBackInterface callback;

    SendLogTask(AccountManager manager, ApiService apiService, boolean showLoading,
                boolean cancelable, String logText, CallBackInterface callback) {
        super(apiService, showLoading, cancelable);
        this.manager = manager;
        this.logText = logText;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        apiService.sendClientLog(logText);
        // Reaching this return means sendClientLog did not throw.
        return true;
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null)
            callback.callBack(result);
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        if (callback != null)
            callback.callBack(false);
    }
}
