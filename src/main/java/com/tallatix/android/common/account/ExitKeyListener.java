/*
 * A dialog key listener that clears the user session on Back; unlike DialogBackKeyListener it has
 * no cancel path.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppNavigator;

class ExitKeyListener implements DialogInterface.OnKeyListener {

    final UpdateManager updateManager;
    final Activity activity;

    ExitKeyListener(UpdateManager updateManager, Activity activity) {
        this.updateManager = updateManager;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppNavigator.clearUserSession(activity);
        }
        // Returning true consumes every key, so the dialog never reacts to any key on its own.
        return true;
    }

}
