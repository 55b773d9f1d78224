/*
 * "Exit directly" choice of the exit prompt: dismisses the bottom dialog, clears the manager's
 * exitPending flag and exits the reader without adding the book to the shelf.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;


/**
 * 退出提示“直接退出”：不加入书架，直接退出
 */
class ExitCancelClickListener implements View.OnClickListener {
    final BookDialogManager menu;
    final BottomDialog dialog;
    final BookActivity activity;

    ExitCancelClickListener(BookDialogManager menu, BottomDialog dialog, BookActivity activity) {
        this.menu = menu;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        menu.exitPending = false;
        // Exits through the activity passed in when the listener was built, not through
        // menu.bookActivity.
        activity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
