/*
 * Turns a Back key event into dialog.cancel() and consumes it. It returns false for every other
 * key, so the dialog handles those as usual.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyCancelListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
