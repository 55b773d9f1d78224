/*
 * Checks for an app update in the background and stores the same check details as the check-update
 * task. It passes the reply to an optional callback only when the reply's status is 100, and
 * passes null otherwise. Unlike the check-update task, it shows no dialogs and starts no download.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;

class FetchUpdateTask extends AsyncLoadTask {
    final CallBackInterface callback;
	final AccountManager manager;

    FetchUpdateTask(AccountManager manager, Activity context, CallBackInterface callback) {
        super(context);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((UpdateInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchUpdate();
    }

    public UpdateInfo fetchUpdate() throws Exception {
        UpdateInfo updateInfo = null;
        try {
            // Any exception is printed and caught here, including one raised while reading a null
            // reply. In that case lastUpdateTime may already be written while the later keys are
            // not, and the callback gets null.
            updateInfo = manager.http.checkUpdate();
            AppPreferences.setAppFlag("lastUpdateTime",
                    AppUtil.getCurrentTimeString());
            AppPreferences.setAppFlagBoolean("lastUpdateIsForce",
                    updateInfo.isForceUpdate());
            AppPreferences.setAppFlag("lastUpdateInfo",
                    updateInfo.getUpdateInfo());
            AppPreferences.setAppFlag("lastUpdateVersion",
                    AppUtil.getVersionName());
            return updateInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return updateInfo;
        }
    }

    public void deliverResult(UpdateInfo updateInfo) {
        if (callback != null) {
            if ((updateInfo != null)
                    && (updateInfo.getResponseInfo().getStatus() == 100)) {
                callback.callBack(updateInfo);
            } else {
                callback.callBack(null);
            }
        }
    }
}
