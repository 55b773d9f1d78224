/*
 * Handles the Update Now button on the offer dialog from showUpdateDialog. It always cancels that
 * dialog. A forced update then goes to startUpdate, which shows a progress dialog and may fetch
 * user info first; an optional one goes to startDownload, which only enqueues the download.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class UpdateNowClickListener implements View.OnClickListener {
    private UpdateManager manager;
    private UpdateDialog dialog;
    private boolean force;
    private Activity activity;
    private UpdateInfo updateInfo;

    UpdateNowClickListener(UpdateManager manager,UpdateDialog dialog,boolean force,Activity activity,UpdateInfo updateInfo){
        this.manager=manager;
        this.dialog=dialog;
        this.force=force;
        this.activity=activity;
        this.updateInfo=updateInfo;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // The offer dialog is cancelled before either call, so it is gone by the time startUpdate
        // shows the progress dialog.
        dialog.cancel();
        if (force) {
            manager.startUpdate(activity, updateInfo);
        } else {
            manager.startDownload(activity, updateInfo);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
