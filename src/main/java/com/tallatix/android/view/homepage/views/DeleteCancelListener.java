/*
 * Cancel button of the bookshelf delete dialog. It logs a tracking event, flushes the log writer
 * and dismisses the dialog, leaving the selection and edit mode as they were.
 */
package com.tallatix.android.view.homepage.views;

import android.view.View;

import com.tallatix.android.common.account.LogWriter;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.dialog.BottomDialog;

class DeleteCancelListener implements View.OnClickListener {

    final BookShelfView shelf;
    final BottomDialog dialog;

    DeleteCancelListener(BookShelfView shelf, BottomDialog dialog) {
        this.shelf = shelf;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrackingEvents.trackEvent("bookshelf_suspend_edit_delete_cancel");
        LogWriter.INSTANCE.flush();
        dialog.dismiss();
    }
}
