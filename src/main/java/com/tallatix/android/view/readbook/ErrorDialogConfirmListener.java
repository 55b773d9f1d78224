/*
 * Positive button of the read error dialog, with the same steps as the neutral button: dismiss the
 * progress dialog, then finish reading.
 */
package com.tallatix.android.view.readbook;

import android.content.DialogInterface;

import com.tallatix.android.common.util.AppUtil;

class ErrorDialogConfirmListener implements DialogInterface.OnClickListener {
    final ReadErrorHandler handler;

    ErrorDialogConfirmListener(ReadErrorHandler readErrorHandler) {
        this.handler = readErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppUtil.dismissProgressDialog();
        this.handler.activity.finishReading();
    }
}
