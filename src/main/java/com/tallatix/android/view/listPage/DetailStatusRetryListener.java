/*
 * Handles taps on the detail screen's status view. When online, a retry reloads replies for the
 * activity's current page; when offline, it shows the error state without sending a request. All
 * other button ids are ignored.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.customControls.TDStatusView;

class DetailStatusRetryListener implements TDStatusView.OnButtonClickListener {
    final BookDetailCommentActivity activity;

    DetailStatusRetryListener(BookDetailCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId, boolean fromUser) {
        // Button 32 reloads comments when online; offline it shows error status 0 without a
        // request.
        if (buttonId == 32) {
            if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
                // loadComments uses the page value as it stands, so a retry after a failed
                // load-more asks for that same page again.
                activity.loadComments();
            } else {
                BookDetailCommentActivity.showErrorStatus(activity, 0);
            }
        }
    }
}
