/*
 * Key listener for a dialog that cancels the dialog when Back is pressed, with no toast or other
 * follow-up.
 */
package com.tallatix.android.view.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyCancelListener implements DialogInterface.OnKeyListener {

    final PopBrowserController browser;

    BackKeyCancelListener(PopBrowserController browser) {
        super();
        this.browser = browser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            // True marks Back as consumed; every other key returns false and goes on to the
            // dialog's default handling.
            return true;
        } else {
            return false;
        }
    }

}
