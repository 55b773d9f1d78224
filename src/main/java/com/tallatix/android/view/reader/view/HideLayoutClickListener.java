package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Hides the given layout (the reading guide), closes every reader menu and records that the guide
 * was read.
 */
@NBSInstrumented
class HideLayoutClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;
    final RelativeLayout layout;

    HideLayoutClickListener(BookDialogManager menu, RelativeLayout targetLayout) {
        this.readerMenu = menu;
        this.layout = targetLayout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        layout.setVisibility(View.GONE);
        readerMenu.closeAllMenus(true);
        readerMenu.bookActivity.onGuideClosed();
        NBSEventTraceEngine.onClickEventExit();
    }
}
