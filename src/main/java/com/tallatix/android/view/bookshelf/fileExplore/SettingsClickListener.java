/*
 * Opens the system settings so the user can reach network options, choosing the screen by SDK
 * level.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SettingsClickListener implements View.OnClickListener {
    private final ComputerImportActivity activity;

    SettingsClickListener(ComputerImportActivity aActivity) {
        activity = aActivity;

    }

    @Override
    public void onClick(View aV) {
        // The enter and exit calls wrap the handler for the NBS tracing agent.
        NBSEventTraceEngine.onClickEventEnter(aV, this);
        // API level 11 and later open the general settings screen; older releases open wireless
        // settings.
        if (Build.VERSION.SDK_INT > 10) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
