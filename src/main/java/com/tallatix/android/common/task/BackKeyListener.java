/*
 * Key listener for a task's dialog: the back key cancels the dialog and, when the task's
 * finishOnCancel is set, also finishes its activity.
 */
package com.tallatix.android.common.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final AsyncLoadTask task;

    BackKeyListener(AsyncLoadTask asyncLoadTask) {
        this.task = asyncLoadTask;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            if (task.finishOnCancel) {
                task.activity.finish();
            }
            handled = true;
        }
        // Returning true consumes the back key, and every other key returns false so it is left to
        // default handling.
        return handled;
    }
}
