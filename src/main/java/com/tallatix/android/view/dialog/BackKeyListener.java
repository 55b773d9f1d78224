/*
 * Cancels the owning ListDialog when the Back key is released. Because it returns true for every
 * key and action, the list consumes all key events, so other keys go no further either.
 */
package com.tallatix.android.view.dialog;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final ListDialog owner;
    BackKeyListener (ListDialog dialog) {
        owner=dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                owner.cancel();
            }
        }
        return true;
    }
}
