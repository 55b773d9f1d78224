/*
 * Retry button handler for the dialog built by showRetryDialog. It cancels that dialog, clears the
 * static isUpdating flag and calls startUpdate again with the same activity and update info.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class RetryClickListener implements View.OnClickListener {
    private UpdateManager manager;
    private UpdateDialog dialog;
    private Activity activity;
    private UpdateInfo updateInfo;

    RetryClickListener(UpdateManager manager,UpdateDialog dialog,Activity activity,UpdateInfo updateInfo){
        this.manager=manager;
        this.dialog=dialog;
        this.activity=activity;
        this.updateInfo=updateInfo;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        dialog.cancel();
        // startUpdate does nothing while isUpdating is true, so the flag must be cleared first or
        // the retry would have no effect.
        UpdateManager.isUpdating = false;
        manager.startUpdate(activity, updateInfo);
        NBSEventTraceEngine.onClickEventExit();
    }
}
