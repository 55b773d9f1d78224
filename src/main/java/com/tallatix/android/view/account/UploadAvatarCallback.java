/*
 * Handles the server reply after the clipped avatar is uploaded, and closes the progress dialog
 * first whatever the outcome. On code 100 it posts the new user image, refreshes or clears the
 * Mine tab's user data, and finishes the clip screen with the local path as its result.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.view.dialog.ProgressDialog;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.homepage.tab.MineTabFragment;

import org.greenrobot.eventbus.EventBus;

class UploadAvatarCallback implements CallBackInterface

 {
    final ClipActivity activity;
    final ProgressDialog dialog;
    final String path;

     UploadAvatarCallback(final ClipActivity activity, final ProgressDialog dialog, final String path) {
         this.activity = activity;
         this.dialog = dialog;
         this.path = path;
    }

    @Override
    public Object callBack(final Object o) {
        this.dialog.dismiss();
        // A null reply also fails this instanceof test and shows the upload-failure toast.
        if (!(o instanceof FileUploadBean)) {
            AppUtil.showToast("上传失败，请重试", false);
        }
        else {
            final FileUploadBean fileUploadBean = (FileUploadBean)o;
            if (fileUploadBean != null) {
                // The server's message is shown for every code, so a reply with any other code
                // shows it and leaves the screen open.
                AppUtil.showToast(fileUploadBean.getMessage(), false);
                if (fileUploadBean.getCode() == 100) {
                    if (fileUploadBean.getData() != null) {
                        // Event 16385 is posted only when data is present, but the rest of the
                        // success handling runs either way.
                        final EventMessage eventMessage = new EventMessage(16385, fileUploadBean.getData().getUserImage());
                        EventBus.getDefault().post(eventMessage);
                    }
                    try {
                        // While the home page is open, a refresh event is posted; otherwise the
                        // cached user data on the Mine tab is cleared.
                        if (!HomePageActivity.isFinished) {
                            EventBus.getDefault().post("event_tab_my_refresh");
                        }
                        else {
                            MineTabFragment.clearUserCache(this.activity);
                        }
                    }
                    catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    final Intent intent = new Intent();
                    intent.putExtra("path", this.path);
                    // -1 is Activity.RESULT_OK, so the caller receives the path as a successful
                    // result.
                    this.activity.setResult(-1, intent);
                    this.activity.finish();
                }
            }
            else {
                AppUtil.showToast("上传失败，请重试", false);
            }
        }
        return null;
    }
}
