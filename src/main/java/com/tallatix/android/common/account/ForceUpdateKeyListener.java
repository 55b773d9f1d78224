/*
 * Key listener for the update-offer dialog. Back calls clearUserSession for a forced update and
 * cancels the dialog for an optional one, the same split ForceUpdateCancelListener makes for its
 * click.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppNavigator;

class ForceUpdateKeyListener implements DialogInterface.OnKeyListener {
    private UpdateManager manager;
    private boolean isForceUpdate;
    private Activity activity;

    ForceUpdateKeyListener(UpdateManager manager,boolean isForceUpdate,Activity activity){
        this.manager=manager;
        this.isForceUpdate=isForceUpdate;
        this.activity=activity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isForceUpdate) {
                AppNavigator.clearUserSession(activity);
            } else {
                dialog.cancel();
            }
        }
        // true is returned for every key code, not only Back, so all keys are consumed here.
        return true;
    }
}
