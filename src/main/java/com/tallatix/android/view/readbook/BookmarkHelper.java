/*
 * Supplies the reader view's bookmark features from the activity's page loader, reader view and
 * settings. It saves the current book with its read position to the bookshelf and reports progress
 * as a byte offset and as a percent of the file length. It also asks the bookmark database about
 * the visible page and picks the day or night icon, both of which are decoded once in the
 * constructor and then reused.
 */
package com.tallatix.android.view.readbook;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.reader.view.animation.upanddown.BookmarkProvider;
import com.tallatix.lightnovel.R;

import java.io.File;

@NBSInstrumented
class BookmarkHelper implements BookmarkProvider {
    final MyBookActivity activity;
    public Bitmap nightBitmap = null;
    public Bitmap dayBitmap = null;

    BookmarkHelper(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
        this.dayBitmap = NBSBitmapFactoryInstrumentation.decodeResource(myBookActivity.getResources(), R.drawable.book_mark);
        this.nightBitmap = NBSBitmapFactoryInstrumentation.decodeResource(myBookActivity.getResources(), R.drawable.book_mark_n);
    }

    @Override
    public void saveBookmark(boolean z) {
        // Updates the loader's own BookInfo in place and then hands that same object to the
        // bookshelf manager.
        BookInfo bookInfo = this.activity.pageLoader.getBookInfo();
        try {
            bookInfo.setBookId(AppUtil.generateBookId(bookInfo.getBookPath()));
            // The book name is the path's last segment: for /sdcard/books/a.txt the last slash is
            // found, so a.txt is kept. A path with no slash gives -1 + 1 = 0, which keeps the
            // whole path.
            bookInfo.setBookName(bookInfo.getBookPath().substring(bookInfo.getBookPath().lastIndexOf("/") + 1));
            bookInfo.setChapterTotalSize(1);
            bookInfo.setFolderId(this.activity.folderId);
            // The current read offset goes into the download size and the position's text form
            // into the line text, so the shelf entry records where reading stopped.
            bookInfo.setBookDownloadSize(this.activity.pageLoader.getReadPosition().getOffset());
            bookInfo.setLineText(this.activity.pageLoader.getReadPosition().toString());
            bookInfo.setTimeStamp(AppUtil.getCurrentTimeString());
            // The percent is cut to an int before it is stored as a string.
            bookInfo.setADType1("" + ((int) getReadPercent()));
            BookshelfManager.getInstance().addBook(bookInfo);
            AppUtil.refreshBookshelf();
            return;
        } catch (Exception e) {
            // Any failure, including one in addBook or the refresh, is only logged, so the shelf
            // entry may not be written.
            e.printStackTrace();
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public int getFileSize() {
        // The file length in bytes, narrowed to int. File.length gives 0 for a file that does not
        // exist.
        return (int) new File(this.activity.bookPath).length();
    }

    @Override
    public int getReadCount() {
        return this.activity.pageLoader.getReadPosition().getOffset();
    }

    @Override
    public float getReadPercent() {
        // Integer division runs before the float cast, so the result is always a whole number. For
        // example, offset 2500 in a 10000-byte file gives 250000 / 10000 = 25.
        return (float) ((getReadCount() * 100) / getFileSize());
    }

    @Override
    public boolean hasBookmarkRecord() {
        // True when the DAO returns at least one entry for this book path and the span from the
        // current offset to the page end.
        return new BookMarkDao().queryBookmarks(this.activity.bookPath, getReadCount(), getEndPosition()).size() > 0;
    }

    @Override
    public String getLineText() {
        return this.activity.pageLoader.getReadPosition().toString();
    }

    @Override
    public int getEndPosition() {
        // The exclusive end offset: where the page's last line ends.
        return this.activity.getReaderView().getPageEndOffset();
    }

    @Override
    public Bitmap getBookmarkIcon() {
        return this.activity.readerSettings.isNightMode() ? this.nightBitmap : this.dayBitmap;
    }
}
