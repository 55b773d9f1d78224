/*
 * Opens the comment page for the end-info activity's bookId, with null as the third argument,
 * bracketed by trace enter and exit calls.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;

@NBSInstrumented
class EndInfoShareClickListener implements android.view.View.OnClickListener {

    final BookEndInfoActivity activity;

    EndInfoShareClickListener(BookEndInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AppNavigator.openCommentPage(activity, activity.bookId, null);
        NBSEventTraceEngine.onClickEventExit();
    }
}
