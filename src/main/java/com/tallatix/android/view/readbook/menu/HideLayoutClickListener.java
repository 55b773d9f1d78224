/*
 * Click handler that hides the given background layout and then has BookMenuManager dismiss all
 * popups, inside trace-engine enter and exit calls.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HideLayoutClickListener implements View.OnClickListener {
    final BookMenuManager outer;
    final RelativeLayout layout;

    HideLayoutClickListener(BookMenuManager manager, RelativeLayout background) {
        this.outer = manager;
        this.layout = background;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // GONE also frees the layout's space, unlike INVISIBLE.
        layout.setVisibility(View.GONE);
        outer.dismissAllPopups(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
