/*
 * Decline handler that showInstallDialog installs as the install dialog's back-key listener. It
 * tracks installupdate_noinstall, then calls clearUserSession on the activity for a forced update
 * or only cancels the dialog for an optional one.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class NoInstallClickListener implements View.OnClickListener {
    private UpdateManager manager;
    private boolean isForceUpdate;
    private Activity activity;
    private UpdateDialog dialog;

    NoInstallClickListener(UpdateManager manager,boolean isForceUpdate,Activity activity,UpdateDialog dialog){
        this.manager=manager;
        this.isForceUpdate=isForceUpdate;
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // The event is tracked before the branch, so the forced and optional paths record the same
        // event name.
        TrackingEvents.trackEvent("installupdate_noinstall");
        if (isForceUpdate) {
            AppNavigator.clearUserSession(activity);
        } else {
            dialog.cancel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
