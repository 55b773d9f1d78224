/*
 * Key listener for the retry dialog built by UpdateManager.showRetryDialog: a Back press calls
 * AppNavigator.clearUserSession on the stored activity.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppNavigator;

class BackKeyExitListener implements DialogInterface.OnKeyListener {
    private UpdateManager manager;
    private Activity activity;

    BackKeyExitListener(UpdateManager manager,Activity activity){
        this.manager=manager;
        this.activity=activity;
        }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppNavigator.clearUserSession(activity);
        }
        // Returning true for every key consumes all of them, so the dialog's own Back handling
        // never runs.
        return true;
    }
}
