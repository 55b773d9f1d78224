/*
 * Back button on the end-info screen. A tap behaves like the system back key by calling
 * onBackPressed, bracketed by trace calls.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EndInfoBackClickListener implements android.view.View.OnClickListener {

    final BookEndInfoActivity activity;

    EndInfoBackClickListener(BookEndInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.onBackPressed();
        NBSEventTraceEngine.onClickEventExit();
    }
}
