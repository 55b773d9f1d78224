/*
 * Forwards content-change notifications to the reader activity: each onChange, delivered through
 * the Handler given at construction, calls handleContentChange on the BookActivity.
 */
package com.tallatix.android.view.reader;

import android.database.ContentObserver;
import android.os.Handler;

class BookContentObserver extends ContentObserver {
    final BookActivity activity;

    BookContentObserver(BookActivity bookActivity, Handler handler) {
        super(handler);
        this.activity = bookActivity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.activity.handleContentChange();
    }
}
