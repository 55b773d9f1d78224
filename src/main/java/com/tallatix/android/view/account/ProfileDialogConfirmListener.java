/*
 * Confirm button of the profile screen's bottom dialog. It lets the activity act on the
 * confirmation first and then closes the dialog.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
class ProfileDialogConfirmListener implements View.OnClickListener

 {
    final UserProfileActivity activity;
    final BottomDialog dialog;

     ProfileDialogConfirmListener(final UserProfileActivity userProfileActivity, final BottomDialog dialog) {
         this.activity = userProfileActivity;
         this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The activity's handler runs while the dialog is still showing, and the dialog is
        // dismissed only after it returns.
        this.activity.onDialogConfirm();
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
