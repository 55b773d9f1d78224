/*
 * Handles the tap that turns off a reminder: it sets the shared flag, closes the popup, stores
 * true under the given preference key, and clears the activity's tip by passing an empty string.
 */
package com.tallatix.android.view.reader.view.tease;

import android.view.View;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
final class NoTipClickListener implements View.OnClickListener {
    final AtomicBoolean submitted;
    final PopupWindow popupWindow;
    final String remindKey;

    NoTipClickListener(AtomicBoolean ab, PopupWindow window, String s) {
        submitted = ab;
        popupWindow = window;
        remindKey = s;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The AtomicBoolean comes from the constructor, so any code holding the same object sees
        // it set once the popup closes.
        submitted.set(true);
        popupWindow.dismiss();
        AppPreferences.setAppFlagBoolean(remindKey, true);
        TeaseWindow.getInstance().getActivity().updateTip("");
        NBSEventTraceEngine.onClickEventExit();
    }
}
