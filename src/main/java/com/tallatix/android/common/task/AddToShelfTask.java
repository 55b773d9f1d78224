/*
 * Adds one book to the user's favorites on the server in the background, then reports the outcome
 * on the UI side. doInBackground calls addBookToShelf. On status 100 that method caches the cover
 * image, adds the book to the local BookshelfManager unless inShelf is set, and refreshes the
 * shelf view. onSuccess hands the returned BookInfo to onBookInfoLoaded, which picks a toast and
 * then calls the optional callback. The static AccountManager.loginInProgress flag is shared
 * across calls and decides which success toast appears.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.lightnovel.R;

class AddToShelfTask extends AsyncLoadTask {
    final AccountManager manager;
    final String bookId;
    final boolean inShelf;
    final Activity activity;
    final boolean showAddSuccess;
    final CallBackInterface callback;

    AddToShelfTask(AccountManager manager, Activity context, ApiService api, String session,
                   boolean showLoading, boolean showError, boolean allowRetry,
                   String bookId, boolean inShelf, Activity activity,
                   boolean showAddSuccess, CallBackInterface callback) {
        super(context, api, session, showLoading, showError, allowRetry);
        this.manager = manager;
        this.bookId = bookId;
        this.inShelf = inShelf;
        this.activity = activity;
        this.showAddSuccess = showAddSuccess;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        onBookInfoLoaded((BookInfo) data);
    }

    @Override
    public Object doInBackground() throws Exception {
        return addBookToShelf();
    }

    public BookInfo addBookToShelf() throws Exception {
        BookInfo info = manager.http.addFavorite(bookId);

        // Status 152 fails the task with a ResponseException, without the login-and-retry step the
        // other tasks use; every other status is returned for onBookInfoLoaded to report.
        if (info.getResponseInfo().getStatus() == 152) {
            throw new ResponseException(info.getResponseInfo());
        }

        // Any failure from here on, including the cover download and the shelf refresh, is only
        // logged, so the book is still returned as added.
        try {
            if (info.getResponseInfo().getStatus() == 100 && info != null) {
                String coverUrl = info.getBookCoverPicUrl();
                // The cover file takes the last URL segment without its extension:
                // ".../covers/abc.jpg" gives "abc.jpg", then "abc". A name whose only dot is at
                // index 0 keeps that dot.
                String coverFileName = coverUrl.substring(coverUrl.lastIndexOf("/") + 1, coverUrl.length());

                if (!TextUtils.isEmpty(coverFileName)) {
                    if (coverFileName.indexOf(".") > 0) {
                        coverFileName = coverFileName.substring(0, coverFileName.lastIndexOf("."));
                    }

                    try {
                        BookDirectoryUtil.downloadFile(coverUrl, AppConstants.COVER_DIR, coverFileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // When inShelf is set the local add is skipped, so a book already on the shelf is
                // not added a second time.
                if (!inShelf) {
                    BookshelfManager.getInstance().addBook(info);
                }

                AppUtil.refreshBookshelf(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public void onBookInfoLoaded(BookInfo data) {
        try {
            if (data.getResponseInfo().getStatus() == 100) {
                // With showAddSuccess the generic toast is shown and loginInProgress is set. That
                // suppresses the book-named toast of the next call made without showAddSuccess,
                // and that call then clears the flag.
                if (showAddSuccess) {
                    AccountManager.loginInProgress = true;
                    AppUtil.showToast(R.string.book_add_bookshelf_success, false);
                } else {
                    if (!AccountManager.loginInProgress) {
                        String bookName = data.getBookName();
                        AppUtil.showToast("《" + bookName + "》" + activity.getString(R.string.book_shelf_add_success), false);
                    }
                    AccountManager.loginInProgress = false;
                }
            } else {
                // A status other than 100 shows the server's message, and the callback still runs
                // with the same data.
                AppUtil.showToast(data.getResponseInfo().getMessage(), false);
            }

            if (callback != null) {
                callback.callBack(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
