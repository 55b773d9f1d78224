/*
 * Opens the detail page of a related book when one of its views is clicked, with the trace
 * engine's enter and exit calls around the handling.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.model.json.result.BookAboutList;

import java.util.List;

@NBSInstrumented
class AboutBookClickListener implements View.OnClickListener {
    final BookInfoActivity activity;
    /**
     * Raw list whose items must be BookAboutList, since onClick casts them.
     */
    final List list;

    AboutBookClickListener(BookInfoActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The view's tag must be an Integer index into the list, so a tag of 2 passes the third
        // entry's detail URL to the navigator.
        AppNavigator.loginWithProvider(activity, ((BookAboutList) list.get(((Integer) view.getTag()).intValue())).getDetailUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
