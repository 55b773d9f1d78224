/*
 * Handles the reply to the vote-count request from RecommendVoteDialog, writing counts straight
 * into the dialog's package-visible fields and views.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.RecommendVoteResult;

class RecommendVoteCallback implements retrofit2.Callback<RecommendVoteResult> {

    final RecommendVoteDialog dialog;

    RecommendVoteCallback(RecommendVoteDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onResponse(retrofit2.Call<RecommendVoteResult> call, retrofit2.Response<RecommendVoteResult> response) {
        // A missing response or body shows the no-network view, which the dialog turns into a
        // retry button; the dialog stays open.
        if (response == null || response.body() == null) {
            dialog.noInternetView.setVisibility(View.VISIBLE);
        } else {
            dialog.noInternetView.setVisibility(View.GONE);
            // Vote controls appear only when the server reports votes and a positive count;
            // otherwise the no-votes layout is shown and haveNumLayout becomes INVISIBLE, keeping
            // its space.
            if (response.body().isHasVotes() && response.body().getVoteCount() > 0) {
                dialog.haveNumLayout.setVisibility(View.VISIBLE);
                dialog.haveNoNumLayout.setVisibility(View.GONE);
            } else {
                dialog.haveNoNumLayout.setVisibility(View.VISIBLE);
                dialog.haveNumLayout.setVisibility(View.INVISIBLE);
            }
            dialog.voteCount = response.body().getVoteCount();
            dialog.totalCount = response.body().getTotalCount();

            // The starting selection is the smaller of the two counts: with 5 owned and a limit of
            // 3, it starts at 3.
            if (dialog.voteCount > dialog.totalCount) {
                dialog.selectedCount = dialog.totalCount;
            } else
                dialog.selectedCount = dialog.voteCount;
            dialog.haveNumView.setText(dialog.voteCount + "");
            dialog.maxNumView.setText(dialog.totalCount + "");
            dialog.voteNumView.setText(dialog.selectedCount + "");
            dialog.refreshButtonState();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<RecommendVoteResult> call, Throwable t) {
        // A failed request closes the dialog and shows a network error toast instead of the retry
        // view.
        dialog.cancel();
        AppUtil.showToast("网络异常，请检查网络", false);
    }
}
