/*
 * Confirm button of the bookshelf delete dialog. After tracking and flushing the log writer, it
 * dismisses the dialog, deletes the selected books through the shelf, asks the host tab activity
 * to return to normal mode, and shows a success toast.
 */
package com.tallatix.android.view.homepage.views;

import android.view.View;

import com.tallatix.android.common.account.LogWriter;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.homepage.tabs.HomeTabHost;
import com.tallatix.lightnovel.R;

class DeleteConfirmListener implements View.OnClickListener {

    final BookShelfView shelf;
    final BottomDialog dialog;
    DeleteConfirmListener(BookShelfView shelf, BottomDialog dialog) {
        this.shelf = shelf;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrackingEvents.trackEvent("bookshelf_suspend_edit_delete_confirm");
        LogWriter.INSTANCE.flush();
        dialog.dismiss();
        // This must run while the selection still exists; its refresh also returns the shelf to
        // normal mode.
        shelf.deleteSelected();
        HomeTabHost hth = (HomeTabHost) shelf.activity;
        hth.setFollowTabNormalMode(true);
        AppUtil.showToast(R.string.book_favorites_delete_success,true);
    }

}
