/*
 * Handles the continue button of a bottom dialog. It logs a tracking event chosen by the type of
 * the host account screen, then reports true to the caller's callback and cancels the dialog. This
 * is the positive counterpart of CallBackFalseListener.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.FindPasswordActivity;
import com.tallatix.android.view.account.InputCodeActivity;
import com.tallatix.android.view.account.RegisterActivity;
import com.tallatix.android.view.account.SetPasswordActivity;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
final class BindingDialogContinueListener implements View.OnClickListener {
    final Activity activity;
    final CallBackInterface callback;
    final BottomDialog dialog;

    BindingDialogContinueListener(Activity a, CallBackInterface cb, BottomDialog d) {
        activity = a;
        callback = cb;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole handler for the click trace engine. Any early
        // return added here must still reach onClickEventExit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The first matching instanceof test wins, so order matters if one screen class extends
        // another. Screens that match no test log nothing but still run the callback.
        if (activity instanceof BoundPhoneActivity) {
            TrackingEvents.trackEvent("bindingnum_continuedialog");
        } else if (activity instanceof FindPasswordActivity) {
            TrackingEvents.trackEvent("login_retrievepassword_return_wait");
        } else if (activity instanceof InputCodeActivity) {
            TrackingEvents.trackEvent("register_fastregister_getcode_continue");
        } else if (activity instanceof RegisterActivity) {

        } else if (activity instanceof SetPasswordActivity) {

        }
        // The callback runs before cancel, so it executes while the dialog is still showing.
        callback.callBack(true);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
