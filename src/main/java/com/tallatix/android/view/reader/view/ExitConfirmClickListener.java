package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;


/**
 * 退出提示“加入书架”：加入书架后退出
 */
class ExitConfirmClickListener implements View.OnClickListener {
    final BookDialogManager menu;
    final BookActivity activity;
    final BottomDialog dialog;

    ExitConfirmClickListener(BookDialogManager menu, BookActivity activity, BottomDialog dialog) {
        this.menu = menu;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        BookshelfManager.getInstance().addBook(activity.getReadingController().getBookInfo());
        activity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
