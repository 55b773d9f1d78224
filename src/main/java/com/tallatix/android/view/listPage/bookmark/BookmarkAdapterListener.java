/*
 * Bridges BookMarkAdapter's delete callback to a BookmarkFragment; BookmarkFragment.updateList
 * passes one in when it first creates the adapter.
 */
package com.tallatix.android.view.listPage.bookmark;

import com.tallatix.android.view.listPage.comment.BookMarkAdapter;

class BookmarkAdapterListener implements BookMarkAdapter.OnBookMarkDeleteListener {
    final BookmarkFragment fragment;

    BookmarkAdapterListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(int bookmarkID) {

    }
}
