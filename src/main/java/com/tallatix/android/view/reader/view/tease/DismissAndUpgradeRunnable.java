/*
 * Dismisses the popup window held by the PostTeaseCallback's click listener. It then opens the
 * comment limit dialog with TYPE_UPGRADE over the activity that TeaseWindow holds.
 */
package com.tallatix.android.view.reader.view.tease;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.view.dialog.CommentLimitDialog;

/**
 * Closes the input popup, then shows the pay reminder dialog with type 2.
 */
class DismissAndUpgradeRunnable implements Runnable {
    final PostTeaseCallback owner;

    DismissAndUpgradeRunnable(PostTeaseCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.clickListener.popupWindow.dismiss();
        AppNavigator.showCommentLimitDialog(TeaseWindow.getInstance().getActivity(), CommentLimitDialog.TYPE_UPGRADE);
    }
}
