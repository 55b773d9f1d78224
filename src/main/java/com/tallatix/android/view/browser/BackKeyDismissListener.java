/*
 * Key listener for a dialog that answers Back by cancelling the dialog and showing the pay-failed
 * toast on the activity it was built with.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    final Activity activity;

    BackKeyDismissListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            UrlSchemeHandler.showPayFailedToast(activity);
            // True consumes Back; false lets every other key reach the dialog's usual handling.
            return true;
        } else {
            return false;
        }
    }

}
