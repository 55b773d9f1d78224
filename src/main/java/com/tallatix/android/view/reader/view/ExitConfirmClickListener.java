/*
 * Handles the confirm button of the exit prompt. It closes the prompt, asks AccountManager to put
 * the current book on the shelf, and passes itself as the callback. BookActivity.exitReader is
 * called from callBack, not from onClick, so the reader stays open until addBookToShelf invokes
 * that callback.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;


/**
 * 退出提示“加入书架”：加入书架后退出
 */
class ExitConfirmClickListener implements View.OnClickListener, CallBackInterface {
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
        // Added as the book page adds (the server stores it and answers with title and cover); the
        // reader leaves once that answer is in, in callBack.
        new AccountManager().addBookToShelf(activity, activity.getReadingController().getBookInfo().getBookId(), true, false, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public Object callBack(Object object) {
        activity.exitReader();
        return null;
    }
}
