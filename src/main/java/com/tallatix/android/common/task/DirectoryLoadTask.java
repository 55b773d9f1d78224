/*
 * Loads a book's chapter directory in the background and hands it to a ResultCallback.
 * loadDirectory asks the server, passing the current connection state and forceRefresh. On a 100
 * response with a non-empty list it also pushes the list to the running BookActivity. The callback
 * receives either a non-empty list or null, including when the task fails.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.crash.NetworkException;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.view.reader.BookActivity;

class DirectoryLoadTask extends AsyncLoadTask {
    final AccountManager manager;
    final String bookId;
    final boolean forceRefresh;
    final ResultCallback callback;

    DirectoryLoadTask(AccountManager manager, Activity context, ApiService api, String session,
                      boolean showLoading, boolean showError, boolean allowRetry,
                      String bookId, boolean forceRefresh, ResultCallback callback) {
        super(context, api, session, showLoading, showError, allowRetry);
        this.manager = manager;
        this.bookId = bookId;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        onDirectoryLoaded((BookDirectoryList) data);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadDirectory();
    }

    public BookDirectoryList loadDirectory() throws NetworkException {
        try {
            BookDirectoryList directoryList = manager.http.getDirectory(bookId, AppUtil.getNetworkInfo().isConnectToNetwork(), forceRefresh);

            // Status 152 leads to ensureLoggedIn and a second request; any other status than 100
            // falls through to return null.
            if (directoryList.getRespInfo().getStatus() == 152) {
                manager.ensureLoggedIn();
                // The retry reads the connection state again through isNetworkReady().
                directoryList = manager.http.getDirectory(bookId, manager.isNetworkReady(), forceRefresh);
            }

            if (directoryList.getRespInfo().getStatus() == 100) {
                try {
                    if (directoryList.getList() != null && directoryList.getList().size() > 0) {
                        // The directory is pushed to BookActivity only when an instance exists,
                        // and the list is returned either way.
                        if (BookActivity.getInstance() != null) {
                            BookActivity.getInstance().setDirectory(directoryList);
                        }

                        return directoryList;
                    } else {
                        return null;
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while reading the list or updating the activity
                    // yields null instead of failing the task.
                    return null;
                }
            }
        } catch (NetworkException e) {
            // Only report the network failure when no local directory is available
            String filePath = AppUtil.getStorageRoot() + AppConstants.BOOKS_DIR + bookId + "/";
            // The exception is rethrown only when fileExists returns false; otherwise null is
            // returned.
            if (!FileUtil.fileExists(filePath, AppUtil.getFileName("directorys"))) {
                throw e;
            }
        } catch (Exception e) {
            // Any other exception is logged and also ends in null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The base error handling is replaced: the callback gets null, so a failure never reaches it
     * as an exception.
     */
    @Override
    public void onError(Exception e) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void onDirectoryLoaded(BookDirectoryList data) {
        if (callback != null) {
            // A missing or empty list is reported as null, the same way as a failure.
            if (data != null && data.getList() != null && data.getList().size() > 0) {
                callback.onResult(data);
            } else {
                callback.onResult(null);
            }
        }
    }
}
