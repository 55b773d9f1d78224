/*
 * Records a tracking event, then, when the loaded book result has a more-books list, serializes
 * that list to JSON and passes the string to the navigator.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class MoreBooksClickListener implements View.OnClickListener {
    final BookInfoActivity activity;

    MoreBooksClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("BookDetails_Booklist_More");
        // Before the book info has loaded, or when the result has no list, the click only records
        // the event.
        if (activity.bookInfoResult != null && activity.bookInfoResult.getMoreBooksList() != null) {
            AppNavigator.loginWithProvider(activity, AppUtil.toJson(activity.bookInfoResult.getMoreBooksList()));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
