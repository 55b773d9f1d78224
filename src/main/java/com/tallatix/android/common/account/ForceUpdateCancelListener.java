/*
 * Click handler that showUpdateDialog installs as the offer dialog's back-key listener. For a
 * forced update it calls AppNavigator.clearUserSession; for an optional one it only cancels the
 * dialog.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class ForceUpdateCancelListener implements View.OnClickListener {
    private UpdateManager mangager;
    private boolean isForceUpdate;
    private Activity activity;
    private UpdateDialog dialog;

    ForceUpdateCancelListener(UpdateManager manager,boolean isForceUpdate,Activity activity,UpdateDialog dialog){
        this.mangager=manager;
        this.isForceUpdate=isForceUpdate;
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket the handler body, so new logic belongs between
        // them.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // isForceUpdate is fixed at construction from UpdateInfo.isForceUpdate, so the branch
        // cannot change while the dialog is open.
        if (isForceUpdate) {
            AppNavigator.clearUserSession(activity);
        } else {
            dialog.cancel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
