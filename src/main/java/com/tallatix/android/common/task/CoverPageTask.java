/*
 * Looks up one book's cover-page URL, records it on that book's bookshelf entry, and delivers it
 * to a ResultCallback. doInBackground delegates to fetchCoverPage, which uses the manager's shared
 * ApiService. onSuccess casts the returned value to String and hands it to notifyResult.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;

class CoverPageTask extends AsyncLoadTask {
    final String bookId;
    final ResultCallback callback;
    final AccountManager accountManager;

    CoverPageTask(
            AccountManager accountManager,
            Activity ownerActivity,
            ApiService api,
            String text,
            boolean showDialog,
            boolean cancelable,
            boolean quitOnCancel,
            String bookId,
            ResultCallback callback) {
        super(ownerActivity, api, text, showDialog, cancelable, quitOnCancel);
        this.accountManager = accountManager;
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchCoverPage();
    }

    public String fetchCoverPage() throws Exception {
        BookInfo bookInfo = accountManager.http.getBookCover(bookId);
        // Status 152 aborts with a ResponseException carrying the response info, so the bookshelf
        // entry is not updated and nothing is returned.
        if (bookInfo.getResponseInfo().getStatus() == 152) {
            throw new ResponseException(bookInfo.getResponseInfo());
        }
        String coverUrl = null;
        // Any status other than 100 leaves coverUrl null, and that null is still stored and
        // returned. For example, status 101 leads to updateBookEntry(bookId, null), and
        // notifyResult then receives null.
        if (bookInfo.getResponseInfo().getStatus() == 100) {
            coverUrl = bookInfo.getBookCoverPageUrl();
        }
        BookshelfManager.getInstance().updateBookEntry(bookId, coverUrl);
        return coverUrl;
    }

    @Override
    public void onSuccess(Object data) {
        notifyResult((String) data);
    }

    public void notifyResult(String data) {
        callback.onResult(data);
    }
}
