/*
 * Handles the server's answer to posting a comment on a paragraph. On success it shows the
 * returned message, builds a DanMuModel from the posted text and the returned id, and saves it
 * through TeaseWindow for the listener's paragraph. It then closes the popup 200 ms later. On an
 * error that has a body it reacts to specific codes. With no response or no body it shows a fixed
 * network-error toast instead.
 */
package com.tallatix.android.view.reader.view.tease;

import android.text.TextUtils;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.PostTeaseResult;
import com.tallatix.android.view.customControls.danmu.DanMuModel;

class PostTeaseCallback extends ResultCallback<PostTeaseResult> {

    final SubmitClickListener clickListener;
    final String content;

    PostTeaseCallback(SubmitClickListener listener , String s) {
        clickListener = listener;
        content = s;
    }

    @Override
    public void onSuccess(RetrofitResult<PostTeaseResult> result) {
        AppUtil.showToast(result.getMessage(),false);
        DanMuModel model = new DanMuModel();
        model.setContent(content);
        model.setId(result.getData().getTucaoid());
        TeaseWindow.getInstance().saveDanMu(clickListener.params, model);
        // The dismissal is posted to the icon's message queue with a 200 ms delay instead of
        // running at once.
        clickListener.icon.postDelayed(new DismissPopupRunnable(this), 200);
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<PostTeaseResult>> response)
    {
        if (response != null && response.body() != null)
        {
            if(TextUtils.isEmpty(response.body().getMessage()));

            // Codes 202 and 166 each schedule a different delayed runnable. Code 142 is checked in
            // a separate if, which puts the server's text back into the input and moves the cursor
            // to its end.
            if (response.body().getCode() == 202) {
                clickListener.icon.postDelayed(new DismissAndUpgradeRunnable(this), 200);
            }
            else if (response.body().getCode() == 166) {
                clickListener.icon.postDelayed(new DismissAndBindPhoneRunnable(this), 200);
            }

            if (response.body().getCode() == 142) {
                clickListener.input.setText(response.body().getData().getText());
                clickListener.input.setSelection(clickListener.input.length());
            }
        }
        else
        {
            AppUtil.showToast("网络异常，请检查网络", false);
        }
    }
}
