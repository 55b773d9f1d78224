/*
 * Opens the more-in-this-category target for the current book after recording a tracking event,
 * with the trace engine's enter and exit calls around the handling.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class MoreCategoryClickListener implements View.OnClickListener {
    final BookInfoActivity activity;

    MoreCategoryClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("BookDetails_SamekindBook_More");
        if (activity.bookInfoResult != null && activity.bookInfoResult.getMoreCategory() != null) {
            // When isCategory270 is set, the value goes to BookLabelChooseActivity as url_tag;
            // otherwise the navigator gets it. Nothing opens if there is no result or no value.
            if (activity.bookInfoResult.getBookInfo().isCategory270()) {
                Intent intent = new Intent(activity, BookLabelChooseActivity.class);
                intent.putExtra("url_tag", activity.bookInfoResult.getMoreCategory());
                activity.startActivity(intent);
            } else {
                AppNavigator.loginWithProvider(activity, activity.bookInfoResult.getMoreCategory());
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
