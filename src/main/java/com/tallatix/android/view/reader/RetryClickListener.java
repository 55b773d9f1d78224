/*
 * Handles a retry click: with a network connection it retries the load only when the chapter has
 * not loaded and the activity is ready, and without one it shows a toast. Exceptions are printed,
 * and the click-trace exit call still runs after them.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;

@NBSInstrumented
class RetryClickListener implements View.OnClickListener {
    final BookActivity activity;

    RetryClickListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
                if (!activity.chapterLoaded && activity.ready) {
                    activity.retryLoad();
                }
            } else {
                AppUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
