/*
 * Crash callback that, when a share fails, cancels the popup's loading dialog if one exists and
 * shows a "share failed" toast.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.crash.CrashCallback;
import com.tallatix.android.common.util.AppUtil;

class ShareErrorListener implements CrashCallback {
    final SharePopupWindow popup;

    ShareErrorListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onShareError(Throwable e) {
        if (popup.loadingDialog != null) {
            popup.loadingDialog.cancel();
        }
        AppUtil.showToast("分享失败", false);
    }
}
