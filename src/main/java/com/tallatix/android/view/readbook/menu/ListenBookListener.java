/*
 * Starts book listening on the activity when the platform API level is above 10, and otherwise
 * shows a toast. All reader popups are closed in both cases.
 */
package com.tallatix.android.view.readbook.menu;

import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class ListenBookListener implements View.OnClickListener {
    final FontMenuTab parent;

    ListenBookListener(FontMenuTab parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_reading");
        // Build.VERSION.SDK is the string form of the API level and is parsed to an int here. A
        // level of 10 or lower reaches the toast.
        if (Integer.parseInt(Build.VERSION.SDK) > 10) {
            parent.reader.readActivity.startListenBook();
        } else {
            AppUtil.showToast("您的系统版本低，暂时不支持听书。", true);
        }
        parent.reader.dismissAllPopups(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
