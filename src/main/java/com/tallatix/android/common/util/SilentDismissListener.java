/*
 * A dismiss listener that takes no action, the same as BlankDismissListener.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

final class SilentDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        /* Do nothing. */
    }
}
