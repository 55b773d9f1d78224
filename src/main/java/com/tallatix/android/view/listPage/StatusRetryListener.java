package com.tallatix.android.view.listPage;

import com.tallatix.android.view.customControls.TDStatusView;

class StatusRetryListener implements TDStatusView.OnButtonClickListener {
    final BookCommentActivity activity;

    StatusRetryListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId, boolean fromUser) {
        // Only button id 32 reacts; the loading state (2) is shown before the current tab's page is refreshed,
        // and any other index refreshes nothing.
        if (buttonId == 32) {
            activity.setViewState(2);
            if (activity.tabIndex == 1) {
                activity.commentsPage.refresh();
            } else if (activity.tabIndex == 0) {
                activity.bookReviewPage.refresh();
            }
        }
    }
}
