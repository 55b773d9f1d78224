/*
 * Retry button handler for the picture album status view. For status 32 it reloads the data if the
 * device is online, or shows a network error toast if it is not; any other status is ignored.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.customControls.TDStatusView;

class NetworkRetryListener implements TDStatusView.OnButtonClickListener {
    final AllChapterPictureActivity activity;

    NetworkRetryListener(AllChapterPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int status, boolean flag) {
        if(status == 32) {
            if(AppUtil.getNetworkInfo().isConnectToNetwork()) {
                this.activity.loadData();
            } else {
                AppUtil.showToast("网络异常，请检查网络！", false);
            }
        }

    }
}
