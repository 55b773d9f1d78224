/*
 * Answers the missing-file dialog that BookshelfManager.openBook opens: on a true Boolean it
 * removes the book from the shelf, refreshes the shelf for the given activity and shows a success
 * toast.
 */
package com.tallatix.android.view.bookshelf.action;

import android.app.Activity;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.lightnovel.R;

class DeleteBookCallback implements CallBackInterface {

    private final Activity activity;
    private final BookInfo info;
    private final BookshelfManager manager;


    DeleteBookCallback(BookshelfManager aManager, BookInfo aInfo, Activity aActivity) {
        manager = aManager;
        info = aInfo;
        activity = aActivity;

    }

    @Override
    public Object callBack(Object aObject) {
        Boolean isOk = (Boolean) aObject;
        // A null argument passes the cast and then fails the null check, so both null and false
        // leave the book in place. A non-Boolean argument throws ClassCastException.
        if (aObject != null && isOk) {
            manager.removeBook(info);
            //刷新书架
            com.tallatix.android.common.util.AppUtil.refreshBookshelf(activity);
            AppUtil.showToast(activity.getString(R.string.book_history_delete_success), false);
        }
        return null;

    }

}
