/*
 * Button handler in the profile screen's bottom dialog that closes the dialog and then the whole
 * profile screen.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
class DialogFinishClickListener implements View.OnClickListener

 {
    final UserProfileActivity activity;
    final BottomDialog dialog;

     DialogFinishClickListener(final UserProfileActivity userProfileActivity, final BottomDialog dialog) {
         this.activity = userProfileActivity;
         this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog is dismissed before finish so that it is not left attached to a closing
        // activity.
        this.dialog.dismiss();
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
