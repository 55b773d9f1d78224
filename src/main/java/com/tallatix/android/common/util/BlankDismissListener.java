/*
 * A dismiss listener that takes no action, for places where a listener must be supplied but
 * nothing should happen on dismiss.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

final class BlankDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        /* Do nothing. */
    }
}
