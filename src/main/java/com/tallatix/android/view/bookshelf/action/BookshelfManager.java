/*
 * Keeps the bookshelf as one process-wide instance that fronts BookDao with an in-memory list of
 * BookInfo. Writes go to the database first and are then mirrored into the cached list, where
 * newly added or saved books move to index 0. Removals also delete the book's files, per-book
 * preferences and reading history, and batch removal also clears chapter and bookmark rows.
 * Lookups such as getBookById, getStoredBooks and getBookIds query the DAO directly and do not use
 * the cache. openBook sends online books to the reader and local text files to MyBookActivity, and
 * hands deletion of a missing file to DeleteBookCallback.
 */
package com.tallatix.android.view.bookshelf.action;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.database.CommentDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书架管理器. 用来管理书架上的书，对书架上的书进行增删查的操作，它是对{@link BookDao}的封装.
 *
 */
public class BookshelfManager {

    /**
     * instance.
     */
    private static BookshelfManager instance = new BookshelfManager();
    /**
     * Reading-history store. removeBook and removeBooks delete a book's history rows here after
     * its shelf rows are gone.
     */
    private CommentDao historyStore = new CommentDao();
    /**
     * 书本持久层.
     */
    private static BookDao bookStore = new BookDao();

    /**
     * 书的缓存，为了减少对数据库的查询，在初始化的时候就将书缓存起来，对书架中书的操作都直接对book缓存进行操作.
     */
    private List<BookInfo> books;

    /**
     * 获得BookshelfManager实例.
     *
     * @return {@link BookshelfManager}.
     */
    public static BookshelfManager getInstance() {
        // Created eagerly when the class loads, so every caller shares one cache list.
        return instance;
    }

    /**
     * 从数据库重新加载书架上的书.
     */
    public List<BookInfo> loadBooks() {
        if (books == null) {
            books = new ArrayList<BookInfo>();
        } else {
            books.clear();
        }
        // The DAO's list replaces the cache outright and is returned by reference, so a caller
        // holding it sees later changes made through getBooks.
        books = bookStore.getAllBooks();
        return books;
    }

    /**
     * Reads straight from the database on each call and leaves the cached list as it is.
     */
    public List<BookInfo> getStoredBooks() {
        return bookStore.getAllBooks();
    }

    public List<BookInfo> getBooks() {
        // Fills the cache lazily on first use. Every cache change below goes through here, so the
        // first change triggers a database load.
        if (books == null) {
            return loadBooks();
        }
        return books;
    }

    /**
     * 添加书.
     *
     * @param aBook 书
     */
    public void addBook(BookInfo aBook) {
        saveBook(aBook, true);
    }

    /**
     * 保存书.
     *
     * @param aBook           书
     * @param isUpdateOrAdded 是否将书移到缓存列表的最前面.
     */
    public void saveBook(BookInfo aBook, boolean isUpdateOrAdded) {
        // The row is saved whether or not the cache is reordered. With isUpdateOrAdded false, a
        // cached entry keeps its position and a book not yet cached stays out of the cache.
        bookStore.save(aBook);
        if (isUpdateOrAdded) {
            // Removing before inserting keeps one entry per book: for a cache [A, B, C], saving B
            // gives [B, A, C]. The match relies on BookInfo.equals.
            if (getBooks().contains(aBook)) {
                getBooks().remove(aBook);
            }
            getBooks().add(0, aBook);
        }
    }

    /**
     * 添加多本书.
     *
     * @param aList 要添加的书.
     */
    public void addBooks(List<BookInfo> aList) {
        // Removing the batch first and then inserting it at index 0 puts the books at the front in
        // list order without duplicates: a cache [A, B] with aList [B, C] becomes [B, C, A].
        bookStore.saveBooks(aList, true);
        getBooks().removeAll(aList);
        getBooks().addAll(0, aList);
    }

    /**
     * 删除book.
     *
     * @param aBook 要删除的书.
     */
    public void removeBook(BookInfo aBook) {
        String bookId = aBook.getBookId();
        // Order of work: the database row, then the on-disk directory, then the cached entry, then
        // the autopay and directory-order preferences, and last the history rows.
        bookStore.deleteByBookId(bookId);
        // 删除指定bookId的目录文件夹
        BookDirectoryUtil.deleteBookDirectory(bookId);
        // Removes the cached instance that equals aBook, while the database delete above is keyed
        // by id.
        getBooks().remove(aBook);
        AppPreferences.removeAutopay(bookId);
        AppPreferences.removeDirOrder(bookId);
        //删除历史书
        historyStore.deleteByBookId(bookId);
    }


    /**
     * Batch form of removeBook that also clears chapter rows, bookmark rows and update-warning
     * state. Only books whose isNativeBook is false have their files, preferences and update-map
     * entries deleted. A null or empty list does nothing.
     */
    public void removeBooks(List<BookInfo> aBookList) {
        List<String> bookIds = new ArrayList<String>();
        if (aBookList != null && aBookList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (BookInfo info : aBookList) {
                // A failure to clear the pending-update flag is swallowed, so one book cannot stop
                // the loop.
                try {
                    //删除书架缓存中需要更新的book id
                    ApplicationData.getUpdateWarnInfo().isUpdateList.remove(info.getBookId());
                } catch (Exception e) {
                    //不处理
                }
                bookIds.add(info.getBookId());
                // sqlEscapeString wraps each id in single quotes, so ids a1 and b2 build
                // 'a1','b2', and the trailing comma is cut below before the DAO calls.
                buffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(info.getBookId()))).append(",");
                if (!info.isNativeBook()) {
                    //删除指定bookid的目录索引文件
                    FileUtil.deleteFile(AppConstants.EXTERNAL_STORAGE_DIR + AppConstants.BOOKS_DIR + info.getBookId());
                    //删除文件夹
                    FileUtil.deleteFile(AppConstants.DATA_FILES_DIR + AppConstants.BOOKS_DIR + info.getBookId());
                    Map<String, BookInfo> map = ApplicationData.getUpdateWarnInfo().updateBookInfo;
                    AppPreferences.removeDirOrder(info.getBookId());
                    // 删除连续订阅开关设置
                    AppPreferences.removeAutopay(info.getBookId());
                    if (map != null && map.size() > 0) {
                        if (map.containsKey(info.getBookId())) {
                            map.remove(info.getBookId());
                        }
                    }
                }
            }
            // The non-empty guard above ensures at least one entry, and so one trailing comma to
            // cut.
            String delBookIds = buffer.substring(0, buffer.length() - 1);
            bookStore.deleteByBookIds(delBookIds);
            //删除这些书的目录
            new ChapterDao().deleteByBookIds(delBookIds);
            //删除这些书的书签/笔记
            new BookMarkDao().deleteByBookIds(delBookIds);
            getBooks().removeAll(aBookList);
            // History is deleted by the plain id list, not by the quoted string.
            historyStore.deleteByBookIds(bookIds);
        }

    }

    /**
     * 打开一本书.
     *
     * @param aActivity 当前显示的activity. 主要是用于启动下一个activity
     * @param aBookInfo 要显示的书.
     */
    public void openBook(Activity aActivity, BookInfo aBookInfo) {
        // A null activity returns before anything is read. aBookInfo must be non-null, because its
        // fields are read right away.
        if (aActivity == null) return;
        String bookPath = aBookInfo.getBookPath();
        String bookAuthor = aBookInfo.getBookAuthor();
        // 联网书籍
        if (!aBookInfo.isNativeBook()) {
            // An online book opens the reader unless it is marked for serial download and that
            // download has not finished. In that case the method returns without doing anything.
            if (aBookInfo != null && (!aBookInfo.getSerialDownloadFlag() || (aBookInfo.getSerialDownloadFlag() && aBookInfo.getDownloadFinishFlag()))) {
                // The reader resumes at the chapter number, chapter id and offset stored on the
                // book's ChapterInfo.
                AppNavigator.openBookReader(aActivity, aBookInfo.getBookId(), aBookInfo.getChapterInfo().getChapterNum(), aBookInfo.getChapterInfo().getChapterId(), aBookInfo.getChapterInfo().getChapterOffset(), aBookInfo.getChapterTotalSize(), false);
            }
            return;
        }
        // 本地
        if (FileUtil.exists(bookPath)) {
            // 当前txt文件存在
            Intent myIntent = new Intent();
            Bundle myData = new Bundle();
            myData.putString("bookpath", bookPath);
            // For a local file, the download size is narrowed to int and passed as the start
            // position.
            myData.putInt("position", (int) aBookInfo.getBookDownloadSize());
            myData.putString("bookauthor", bookAuthor);
            myData.putInt("folderid", aBookInfo.getFolderId());
            // The whole bundle travels as a single extra keyed by MyBookActivity's class name.
            myIntent.putExtra(MyBookActivity.class.getName(), myData);
            myIntent.setClass(aActivity, MyBookActivity.class);
            aActivity.startActivity(myIntent);
        } else {
            // txt不存在,提示删除书籍
            AppNavigator.showExitConfirmDialog(aActivity, AppUtil.getString(R.string.dialog_bookshelf_message), AppUtil.getString(R.string.cancel), AppUtil.getString(R.string.dialog_bookshelf_delete), new DeleteBookCallback(this, aBookInfo, aActivity));
        }
    }

    /**
     * 更新Book.
     *
     * @param aNew {@link BookInfo}
     */
    public void updateBook(BookInfo aNew) {
        try {
            String bookId = aNew.getBookId();
            // Merges aNew into the first cached book with the same id through BookInfo.update.
            // Nothing is written to the database, and a book absent from the cache is ignored.
            // Exceptions, such as one from a cached book with a null id, are only printed.
            for (BookInfo book : getBooks()) {
                String bookId2 = book.getBookId();
                if (bookId2.equals(bookId)) {
                    book.update(aNew);
                    break;
                }
            }
        } catch (Exception aE) {
            aE.printStackTrace();
        }

    }

    /**
     * 是否包含某本书.
     *
     * @param aBookInfo {@link BookInfo}
     * @return true包含, false不包含.
     */
    public boolean containsBook(BookInfo aBookInfo) {
        // A null argument, or any exception while loading the cache, gives false.
        try {
            if (aBookInfo != null) {
                return getBooks().contains(aBookInfo);
            }
        } catch (Exception aE) {//NOSONAR
        }
        return false;
    }


    /**
     * Checks for book.
     *
     * @param aBookId the a book id
     * @return true, if successful
     */
    public boolean hasBook(String aBookId) {
        // Scans the cache linearly by id. A null or empty id returns false without loading
        // anything.
        try {
            if (!TextUtils.isEmpty(aBookId)) {
                for (BookInfo book : getBooks()) {
                    String bookId2 = book.getBookId();
                    if (aBookId.equals(bookId2)) {
                        return true;
                    }
                }
            }
        } catch (Exception aE) {//NOSONAR
        }
        return false;
    }

    /**
     * 更新书的信息.
     *
     * @param aBookId  书的ID.
     * @param aNewInfo 新的信息.
     */
    public void updateBookEntry(String aBookId, String aNewInfo) {
        // Stores aNewInfo as the cover page URL of aBookId in the database only; the cached
        // BookInfo does not change.
        bookStore.updateCoverPageUrl(aBookId, aNewInfo);

    }

    /**
     * 更新书的对应的用户名.
     *
     * @param aBookId 根据书的ID.
     */
    public void removeBookById(String aBookId) {
        // Only calls the DAO's updateUsername for aBookId; no row or cached entry is removed.
        bookStore.updateUsername(aBookId);

    }

    public BookInfo getBookById(String bookId) {
        // Queries the database directly and bypasses the cache.
        return bookStore.findBookById(bookId);
    }

    public BookInfo getBookByPath(String path) {
        return bookStore.findBookByPath(path);
    }

    /**
     * Asks the DAO for the last-read book; the order of the cache is not used.
     */
    public BookInfo getRecentBook() {
        return bookStore.getLastReadBook();
    }

    /**
     * Collects ids from a fresh database read, so the result can differ from the cache until
     * loadBooks runs again.
     */
    public List<String> getBookIds() {
        List<String> ids = new ArrayList<String>();
        for (BookInfo book : bookStore.getAllBooks()) {
            ids.add(book.getBookId());
        }
        return ids;
    }


    /**
     * Passes aFolderId to the DAO's getBooksUpdatedAfter and returns the result of that query.
     */
    public List<BookInfo> getBooksByFolder(String aFolderId) {
        return bookStore.getBooksUpdatedAfter(aFolderId);
    }

    /**
     * Hands the list to the DAO's updateCommentInfo. Unlike addBooks, it does not change the
     * cache.
     */
    public void saveBooks(List<BookInfo> aList) {
        bookStore.updateCommentInfo(aList);
    }

}
