/*
 * Neutral button of the read error dialog. It dismisses the shared progress dialog first and then
 * makes the owning activity finish reading.
 */
package com.tallatix.android.view.readbook;

import android.content.DialogInterface;

import com.tallatix.android.common.util.AppUtil;

class ErrorDialogCancelListener implements DialogInterface.OnClickListener {
    final ReadErrorHandler handler;

    ErrorDialogCancelListener(ReadErrorHandler readErrorHandler) {
        this.handler = readErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppUtil.dismissProgressDialog();
        this.handler.activity.finishReading();
    }
}
