/*
 * When a dialog is dismissed, switches the batch download screen to selection mode true, but only
 * while cancelPending is still set.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final BatchDownloadActivity activity;

    DialogDismissListener(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.cancelPending) {
            BatchDownloadActivity.setSelectionMode(activity, true);
        }
    }
}
