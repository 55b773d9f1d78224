/*
 * Handles the install button on the dialog from showInstallDialog: it records an
 * installupdate_installnow tracking event, then passes the stored APK path to AppUtil.installApk.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class InstallNowClickListener implements View.OnClickListener {
    private UpdateManager manager;
    private Activity activity;
    private String apkPath;

    InstallNowClickListener(UpdateManager manager,Activity activity,String apkPath){
        this.manager=manager;
        this.activity=activity;
        this.apkPath=apkPath;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // The event is tracked before installApk is called, so it is recorded even if the install
        // call throws.
        TrackingEvents.trackEvent("installupdate_installnow");
        // The dialog is not cancelled by this handler, so it remains shown when the call returns.
        AppUtil.installApk(activity, apkPath);
        NBSEventTraceEngine.onClickEventExit();
    }
}
