/*
 * Back-key handler for the retry dialog: every click calls AppNavigator.clearUserSession on the
 * activity. Unlike the offer and install dialogs, it has no optional-update branch that only
 * cancels the dialog.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;

@NBSInstrumented
class SettingsClickListener  implements View.OnClickListener {
    private UpdateManager manager;
    private Activity activity;

    SettingsClickListener(UpdateManager manager,Activity activity){
        this.manager=manager;
        this.activity=activity;
        }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        AppNavigator.clearUserSession(activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
