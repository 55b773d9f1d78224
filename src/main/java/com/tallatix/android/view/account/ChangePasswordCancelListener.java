/*
 * Click handler that closes the change-password screen without submitting anything.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChangePasswordCancelListener implements View.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePasswordCancelListener(final ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The enter and exit calls bracket the handler for the tracing agent, so any new work
        // belongs between them.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
