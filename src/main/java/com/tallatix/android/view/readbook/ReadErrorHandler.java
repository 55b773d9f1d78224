/*
 * Handler that, on any message, shows an error alert listing possible causes of a file read or
 * write failure. Both of its buttons dismiss the progress dialog and finish reading.
 */
package com.tallatix.android.view.readbook;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.tallatix.lightnovel.R;

class ReadErrorHandler extends Handler {
    final MyBookActivity activity;

    ReadErrorHandler(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            new AlertDialog.Builder(this.activity).setTitle("错误信息").setMessage("文件读写错误，原因可能是：\n1.您访问的图书或目录不存在；\n2.没有SD卡").setPositiveButton(R.string.certain, new ErrorDialogConfirmListener(this)).setNeutralButton(R.string.cancel, new ErrorDialogCancelListener(this)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
