/*
 * Receives loaded book info and hands it to the activity's loadBook; when nothing arrives, or
 * loading throws, it instead clears bookInfoLoading so the activity no longer treats the load as
 * in progress.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

class BookInfoCallback implements CallBackInterface {
    final BookActivity activity;

    BookInfoCallback(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        try {
            if (obj != null) {
                activity.loadBook((BookInfo) obj);
            } else {
                activity.bookInfoLoading = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.bookInfoLoading = false;
        }
        return null;
    }
}
