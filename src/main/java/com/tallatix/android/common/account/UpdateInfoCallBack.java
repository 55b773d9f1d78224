/*
 * Completion handler for the user-info fetch that startUpdate makes when it has no download
 * source. A non-null result is stored as the manager's UpdateInfo; the download then starts if the
 * static source is non-empty, and the retry dialog is shown otherwise.
 */
package com.tallatix.android.common.account;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;

class UpdateInfoCallBack implements CallBackInterface {
    private UpdateManager manager;
    private Activity activity;

    UpdateInfoCallBack(UpdateManager manager, Activity activity){
        this.manager=manager;
        this.activity=activity;
    }
    @Override
    public Object callBack(Object object) {
        if (object != null) {
            manager.updateInfo = (UpdateInfo) object;
            // The check reads the static UpdateInfo.getSrc(), not a field of the object just
            // received; an empty string goes to the retry dialog.
            if (UpdateInfo.getSrc().length() > 0)
                manager.startDownloadTask();
            else
                manager.showRetryDialog(activity, manager.updateInfo);
        } else {
            // On a null result updateInfo keeps its previous value, and the retry dialog reuses
            // it.
            manager.showRetryDialog(activity, manager.updateInfo);
        }
        return null;
    }
}
