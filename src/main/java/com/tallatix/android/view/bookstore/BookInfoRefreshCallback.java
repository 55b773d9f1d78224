/*
 * Refreshes the book info activity's views when the callback delivers a BookInfo; it ignores any
 * other object and always returns null.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

class BookInfoRefreshCallback implements CallBackInterface {
    final BookInfoActivity activity;

    BookInfoRefreshCallback(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj instanceof BookInfo && (BookInfo) obj != null) {
            activity.refreshView();
        }
        return null;
    }
}
