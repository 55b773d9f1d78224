/*
 * Closes the popup it was given when its view is tapped, with the dismissal wrapped in the trace
 * engine's click enter and exit calls.
 */
package com.tallatix.android.view.reader.view.tease;

import android.view.View;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DismissClickListener
        implements View.OnClickListener
{

    final PopupWindow popupWindow;

    /**
     * Keeps the popup it was built with, so every tap dismisses that same instance.
     */
    DismissClickListener(PopupWindow popupwindow)
    {
        popupWindow = popupwindow;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        popupWindow.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
