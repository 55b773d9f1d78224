/*
 * Hands a stored string to the activity's openUrl when its view is clicked, between the
 * click-trace enter and exit calls.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.BookActivity;

@NBSInstrumented
class OpenUrlClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;
    final BookActivity activity;
    final String chapterTitle;

    OpenUrlClickListener(BookDialogManager menu, BookActivity act, String title) {
        this.readerMenu = menu;
        this.activity = act;
        this.chapterTitle = title;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The string passed is the one given at construction, so each listener is tied to that
        // single value.
        activity.openUrl(chapterTitle);
        NBSEventTraceEngine.onClickEventExit();
    }
}
