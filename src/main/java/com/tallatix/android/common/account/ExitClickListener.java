/*
 * A click listener that clears the user session through AppNavigator for the activity it was built
 * with.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;

@NBSInstrumented
class ExitClickListener implements View.OnClickListener {

   final UpdateManager updateManager;
    final Activity activity;

    ExitClickListener(UpdateManager updateManager, Activity activity) {
        this.updateManager = updateManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the click body so the instrumentation sees its
        // start and end; keep them paired around any new code.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        AppNavigator.clearUserSession(activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
