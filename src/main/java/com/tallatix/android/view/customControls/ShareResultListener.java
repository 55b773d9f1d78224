/*
 * Receives the outcome of a share started from the popup. Success, failure and cancel each show a
 * toast and, if a loading dialog is showing, cancel it and clear the field, while start does
 * nothing. Only success calls onShareFinish on the popup.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.lightnovel.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final SharePopupWindow dialog;

    ShareResultListener(SharePopupWindow dialog){
        this.dialog = dialog;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Clearing the field after cancelling keeps a later callback from cancelling the same
        // dialog again.
        if(dialog.loadingDialog!=null)
        {
            dialog.loadingDialog.cancel();
            dialog.loadingDialog =null;
        }
        AppUtil.showToast(R.string.share_succeed, false);
        // 非微信分享直接关闭dialog，微信分享只在首次成功回调时关闭dialog
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // The ready flag lets repeated WEIXIN or WEIXIN_CIRCLE success callbacks finish the
            // popup only once. It is not reset here, so later WeChat successes from the same popup
            // do not finish it again.
            if (!dialog.ready) {
                dialog.ready = true;
                dialog.onShareFinish();
            }
        } else {
            // Every other platform finishes the popup on each success.
            dialog.onShareFinish();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable e) {
        AppUtil.showToast(R.string.share_failure, false);
        if(dialog.loadingDialog!=null)
        {
            dialog.loadingDialog.cancel();
            dialog.loadingDialog =null;
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        AppUtil.showToast(R.string.share_cancel, false);
        if(dialog.loadingDialog!=null)
        {
            dialog.loadingDialog.cancel();
            dialog.loadingDialog =null;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
}
