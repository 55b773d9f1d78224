/*
 * Profile dialog option that closes the dialog and opens a system picker for one image. The pick
 * result comes back to the profile activity.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
class PickImageClickListener implements View.OnClickListener

 {
    final UserProfileActivity activity;
    final BottomDialog dialog;

     PickImageClickListener(final UserProfileActivity userProfileActivity, final BottomDialog dialog) {
         this.activity = userProfileActivity;
         this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.dismiss();
        try {
            final Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 0 identifies this pick when the result arrives.
            this.activity.startActivityForResult(intent, 0);
        }
        catch (Exception ex) {
            AppUtil.showToast("应用不存在或已被卸载", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
