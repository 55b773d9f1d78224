/*
 * Receives a chapter load result and moves it to the UI thread: callBack wraps the result and this
 * controller, with its chapter, flag and book info, in a ChapterLoadTask run through
 * runOnUiThread, and returns null.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;

class ReaderController implements CallBackInterface {
    final BookActivity activity;
    final ChapterInfo chapter;
    final BookInfo bookInfo;
    final boolean flag;

    ReaderController(BookActivity bookActivity, ChapterInfo chapterInfo, boolean flag, BookInfo bookInfo) {
        this.activity = bookActivity;
        this.chapter = chapterInfo;
        this.flag = flag;
        this.bookInfo = bookInfo;
    }

    @Override
    public Object callBack(Object obj) {
        this.activity.runOnUiThread(new ChapterLoadTask(this, obj));
        return null;
    }
}
