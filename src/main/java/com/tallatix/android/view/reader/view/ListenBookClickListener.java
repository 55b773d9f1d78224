/*
 * Starts listen-to-book playback from the settings panel when both the system and the book allow
 * it. Otherwise it shows a toast saying why not. Every path then closes all menus.
 */
package com.tallatix.android.view.reader.view;

import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class ListenBookClickListener implements View.OnClickListener {
    final FontDialogClickListener owner;

    ListenBookClickListener(FontDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_settings_voicelisten");
        // Build.VERSION.SDK is the API level as a string, so levels 10 and below get the
        // old-system toast. A book plays only when its canRead value is exactly 1.
        if (Integer.parseInt(Build.VERSION.SDK) > 10) {
            if (owner.panel.bookActivity.getReadingController().getBookInfo().getCanRead() == 1) {
                owner.panel.bookActivity.startVoiceListen();
            } else {
                AppUtil.showToast("亲，本书暂时不支持听书哦！", true);
            }
        } else {
            AppUtil.showToast("您的系统版本低，暂时不支持听书。", true);
        }
        owner.panel.closeAllMenus(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
