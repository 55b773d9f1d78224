/*
 * Chooser dialog whose cancel() also finishes the activity it was given; the selection listeners
 * close it with dismiss() rather than cancel().
 */
package com.tallatix.android;

import android.content.Context;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * 自定义Dialog
 * 取消时关闭所在的Activity
 */
final class IpChooseDialog extends BaseDialog {

    final BaseActivity activity;

    IpChooseDialog(Context context, int theme, BaseActivity activity) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    public void cancel() {
        super.cancel();
        activity.finish();
    }
}
