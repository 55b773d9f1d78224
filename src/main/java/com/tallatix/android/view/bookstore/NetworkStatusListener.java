/*
 * Handles the status view's button by retrying the book-info load.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.customControls.TDStatusView;

class NetworkStatusListener implements TDStatusView.OnButtonClickListener {
    final BookInfoActivity activity;

    NetworkStatusListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int state, boolean monthlyStatus) {
        // Only state 32 retries, the state BookInfoCallback sets for a missing body or an
        // unmatched code. Offline it shows a toast instead.
        if (state == 32) {
            if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
                activity.retryLoadBookInfo();
            } else {
                AppUtil.showToast("网络异常，请检查网络！", false);
            }
        }
    }
}
