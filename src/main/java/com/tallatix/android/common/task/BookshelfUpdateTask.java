/*
 * Checks the stored bookshelf for new chapters and reports how many books gained chapters.
 * checkUpdates sends every stored book id to the server, saves the returned list and the check
 * time, and rebuilds the shared UpdateWarnInfo maps from scratch. It then marks each book whose
 * server chapter count is higher than the stored one, and onSuccess passes that count to the
 * callback. An exception, an empty shelf or a final status other than 100 yields 0.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookInfoList;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateWarnInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class BookshelfUpdateTask extends AsyncLoadTask {
    final AccountManager manager;
    final CallBackInterface callback;

    BookshelfUpdateTask(AccountManager manager, Activity context, CallBackInterface callback) {
        super(context);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        notifyCallback((Integer) data);
    }

    @Override
    public Object doInBackground() throws Exception {
        return checkUpdates();
    }

    public Integer checkUpdates() throws Exception {
        try {
            List<BookInfo> books = BookshelfManager.getInstance().getStoredBooks();

            if (books != null && books.size() > 0) {
                // Ids are joined with a trailing separator: books "12" and "34" give "12|34|".
                StringBuffer bookIds = new StringBuffer("");

                if (books != null && books.size() > 0) {
                    for (int i = 0; i < books.size(); i++) {
                        bookIds.append(books.get(i).getBookId() + "|");
                    }
                }

                BookInfoList infoList = manager.http.getBookUpdateInfo(bookIds.toString());

                // On status 152 the task calls ensureLoggedIn and repeats the request once with
                // the same ids.
                if (infoList.getRespInfo().getStatus() == 152) {
                    manager.ensureLoggedIn();
                    infoList = manager.http.getBookUpdateInfo(bookIds.toString());
                }

                if (infoList.getRespInfo().getStatus() == 100) {
                    // The check time is recorded only after a 100 response.
                    AppPreferences.setAppFlagLong("bookshelf_update_time", System.currentTimeMillis());
                    List<BookInfo> updatedBooks = infoList.getList();

                    BookshelfManager.getInstance().saveBooks(updatedBooks);

                    UpdateWarnInfo updateInfo = ApplicationData.getUpdateWarnInfo();
                    // The maps are replaced rather than cleared, so a run reports only its own
                    // results.
                    updateInfo.isUpdateList = Collections.synchronizedMap(new HashMap());
                    updateInfo.updateBookInfo = Collections.synchronizedMap(new HashMap());
                    updateInfo.isUpdate = true;

                    if (updatedBooks != null) {
                        // The comparison reads the stored list after saveBooks has been called
                        // with the server's list.
                        List<BookInfo> currentBooks = BookshelfManager.getInstance().getStoredBooks();

                        for (int updatedIndex = 0; updatedIndex < updatedBooks.size(); updatedIndex++) {
                            BookInfo updatedBook = updatedBooks.get(updatedIndex);
                            String bookId = updatedBook.getBookId();

                            for (int currentIndex = 0; currentIndex < currentBooks.size(); currentIndex++) {
                                BookInfo currentBook = currentBooks.get(currentIndex);

                                if (bookId.equals(currentBook.getBookId())) {
                                    if (!updateInfo.isUpdate) {
                                        break;
                                    }

                                    int updatedTotalSize = updatedBook.getChapterTotalSize();

                                    if (updateInfo.isUpdateList != null) {
                                        // Every matched book gets an entry, true only when the
                                        // server has more chapters: stored 10 against server 12
                                        // stores true, against server 10 stores false.
                                        updateInfo.isUpdateList.put(bookId, !(updatedTotalSize <= currentBook.getChapterTotalSize()));

                                        if (updatedTotalSize > currentBook.getChapterTotalSize()) {
                                            // For a book with more chapters, observers receive its
                                            // id, the in-memory stored book takes the new count,
                                            // and updateBookInfo gets the server's copy, so the
                                            // size of updateBookInfo is the returned count.
                                            updateInfo.setChanged();
                                            updateInfo.notifyObservers(currentBook.getBookId());
                                            currentBook.setBookTotalSize(updatedBook.getChapterTotalSize());
                                            updateInfo.updateBookInfo.put(bookId, updatedBook);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return updateInfo.updateBookInfo.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void notifyCallback(Integer data) {
        // callback is used without a null check, so the task must be built with a non-null one.
        callback.callBack(data);
    }
}
