/*
 * Handles the reply to a vote submission and always closes the dialog first, on success and on
 * failure.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.RecommendVoteToBook;
import com.tallatix.android.view.bookstore.BookInfoActivity;

import org.greenrobot.eventbus.EventBus;

class RecommendVoteToBookCallback implements retrofit2.Callback<RecommendVoteToBook> {

    final RecommendVoteDialog dialog;

    RecommendVoteToBookCallback(RecommendVoteDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onResponse(retrofit2.Call<RecommendVoteToBook> call, retrofit2.Response<RecommendVoteToBook> response) {
        dialog.cancel();
        // Only a BookInfoActivity host gets the event, which carries code 77825 and the number
        // just voted; it is posted even when the body is null.
        if (dialog.activity instanceof BookInfoActivity) {
            EventMessage msg = new EventMessage(
                    77825, dialog.selectedCount);
            EventBus.getDefault().post(msg);
        }
        // The server's message is shown as a toast unless the body is missing or its status is
        // 501.
        if(response != null && response.body() != null && response.body().getStatus()!=501){
            AppUtil.showToast(response.body().getMsg(), false);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<RecommendVoteToBook> call, Throwable t) {
        dialog.cancel();
        AppUtil.showToast("网络异常，请检查网络", false);
    }
}
