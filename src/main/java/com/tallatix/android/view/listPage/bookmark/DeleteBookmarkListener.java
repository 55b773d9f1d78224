/*
 * Deletes the single bookmark chosen by a long press, then reloads the fragment's list and
 * notifies the activity that hosts the reading session. showLongPressMenu builds it with the menu
 * dialog and the row position.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;

@NBSInstrumented
class DeleteBookmarkListener implements View.OnClickListener {
    final BookmarkFragment fragment;
    final BottomDialog dialog;
    /**
     * Index into fragment.bookmarks as it was at the time of the long press.
     */
    final int position;


     DeleteBookmarkListener(BookmarkFragment fragment, BottomDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_catalog_bookmark_holddown_delete");
        dialog.cancel();
        BookMarkDao bookMarkDao = new BookMarkDao();
        if (fragment.fromMyBookActivity) {
            // The bookmark is looked up before loadBookmarks replaces the list, since afterwards
            // the same position may point to a different row or past the end.
            BookMarkInfo bookmark = fragment.bookmarks.get(position);
            bookMarkDao.deleteByPathAndOffset(bookmark.getBookPath(), bookmark.getOffset());
            fragment.loadBookmarks();
            fragment.activity.onBookmarksChanged(false);
        } else {
            // Outside MyBookActivity mode the row is removed by its database id.
            bookMarkDao.deleteById(fragment.bookmarks.get(position).get_id());
            fragment.loadBookmarks();
            if (fragment.fromBookActivity) {
                BookActivity.getInstance().setBookmarkChanged(true);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
