/*
 * Builds the TextDialog once in onCreate with a continue button, a cancel button and a key
 * listener, and stops touches outside the dialog from closing it. confirm and cancel both dismiss
 * the dialog before calling finish.
 */
package com.tallatix.android.view.customControls;

import android.os.Bundle;

import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.lightnovel.R;

/**
 * 下载服务在移动网络下弹出的确认：透明的界面上只有一个对话框。继续则把同一个下载交回服务立即下载，
 * 取消（或返回键）就关掉。extras 是下载服务收到的那个 Bundle。
 */
public class TransparentActivity extends BaseActivity {

    private TextDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new TextDialog(this);
        dialog.setContentText(getString(R.string.lists_download_mobile_title));
        dialog.setFirstButton(R.string.lists_download_continue, new TransparentActivityFirstClickListener(this));
        dialog.setSecondButton(R.string.lists_cancel, new TransparentActivitySecondClickListener(this));
        dialog.setOnKeyListener(new TransparentActivityKeyListener(this));
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 继续下载
     */
    void confirm() {
        Bundle data = getIntent().getExtras();
        // With no extras nothing is sent back, but the screen still closes.
        if (data != null) {
            // The same extras go back with only the download type changed to MSG_DOWNLOAD_NOW.
            data.putInt(DownloadFileServer.DOWNLOAD_TYPE_EXTRA, DownloadFileServer.MSG_DOWNLOAD_NOW);
            DownloadFileServer.start(this, data);
        }
        // The dialog is dismissed before finish, so its window goes away together with the
        // activity.
        dialog.dismiss();
        finish();
    }

    void cancel() {
        dialog.dismiss();
        finish();
    }
}
