/*
 * Retry-button handler for the my-comments status view. For status code 32 it reloads when the
 * device is online and shows status 0 otherwise; other codes and isNodata are ignored.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.customControls.TDStatusView;

class BookMyCommentStatusListener implements TDStatusView.OnButtonClickListener {

    final BookMyCommentActivity activity;

    BookMyCommentStatusListener(BookMyCommentActivity bookMyCommentActivity) {
        this.activity = bookMyCommentActivity;
    }

    @Override
    public void onButtonClick(int statusCode, boolean isNodata) {
        if (statusCode == 32) {
            if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
                activity.loadData();
            } else {
                activity.showStatus(0);
            }
        }
    }
}
