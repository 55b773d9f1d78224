package com.tallatix.android.view.dialog;

import android.view.View;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.RecommendVoteResult;

/**
 * Handles the vote-balance response and fills in the dialog's counts and visible layout.
 */
class RecommendVoteCallback implements g.d_2<RecommendVoteResult> {

    final RecommendVoteDialog dialog;

    RecommendVoteCallback(RecommendVoteDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onResponse(g.b_2<RecommendVoteResult> call, g.u<RecommendVoteResult> response) {
        // A null body is treated as having no network, and the retry view is shown instead of the
        // counts.
        if (response == null || response.f() == null) {
            dialog.noInternetView.setVisibility(View.VISIBLE);
        } else {
            dialog.noInternetView.setVisibility(View.GONE);
            if (response.f().isHasVotes() && response.f().getVoteCount() > 0) {
                dialog.haveNumLayout.setVisibility(View.VISIBLE);
                dialog.haveNoNumLayout.setVisibility(View.GONE);
            } else {
                dialog.haveNoNumLayout.setVisibility(View.VISIBLE);
                dialog.haveNumLayout.setVisibility(View.INVISIBLE);
            }
            dialog.voteCount = response.f().getVoteCount();
            dialog.totalCount = response.f().getTotalCount();

            // The initial selection is min(owned, cap), e.g. owned 7 and cap 5 gives 5.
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
    public void onFailure(g.b_2<RecommendVoteResult> call, Throwable t) {
        dialog.cancel();
        AppUtil.showToast("网络异常，请检查网络", false);
    }
}
