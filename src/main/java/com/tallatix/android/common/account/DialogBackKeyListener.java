/*
 * On the Back key, either clears the user session through AppNavigator or cancels the dialog,
 * depending on the isFinished flag given at construction.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppNavigator;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    final UpdateManager updateManager;
   final boolean isFinished;
    final  Activity activity;

   DialogBackKeyListener(UpdateManager updateManager,
                                boolean isFinished, Activity activity) {
       this.updateManager = updateManager;
       this.isFinished = isFinished;
       this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFinished) {
                AppNavigator.clearUserSession(activity);
            } else {
                dialog.cancel();
            }
        }
        // Returning true for every key code marks each key as handled, so keys other than Back are
        // swallowed with no action.
        return true;
    }
}
