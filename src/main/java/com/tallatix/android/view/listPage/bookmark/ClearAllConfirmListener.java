/*
 * Carries out clear-all once it is confirmed: closes the confirmation dialog, removes every
 * bookmark for the fragment's book, tells the calling activity, reloads the list and shows a
 * success toast. It reaches the fragment through the ClearAllDialogListener that created it.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class ClearAllConfirmListener implements View.OnClickListener {
    final ClearAllDialogListener parent;
    final BottomDialog dialog;

    ClearAllConfirmListener(ClearAllDialogListener parent, BottomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        BookMarkDao bookMarkDao = new BookMarkDao();
        // MyBookActivity mode keys bookmarks by file path and the other modes by book id, matching
        // how loadBookmarks read them.
        if (parent.fragment.fromMyBookActivity) {
            bookMarkDao.deleteAllByPath(parent.fragment.bookPath);
            parent.fragment.activity.onBookmarksChanged(false);
        } else {
            bookMarkDao.deleteAllByBookId(parent.fragment.bookId);
            if (parent.fragment.fromBookActivity) {
                BookActivity.getInstance().setBookmarkChanged(true);
            }
        }
        // After a full delete the reload returns an empty list, so updateList switches to the
        // empty view.
        parent.fragment.loadBookmarks();
        AppUtil.showToast(parent.fragment.getActivity().getString(R.string.bookmark_delete_success), false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
