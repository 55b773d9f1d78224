/*
 * Asks the server whether a chapter of a book is free and reports the answer once through the
 * callback. fetchFreeStatus first posts a TimeoutRunnable on the handler, then calls
 * checkFreeChapter, logging in and retrying once when the status is 152. The shared finished flag
 * decides which of the timeout, deliverResult and onError reaches the callback first; any later
 * one is ignored.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.os.Handler;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.CheckBookisFree;

/**
 * 书籍免费检查任务
 */
class BookFreeCheckTask extends AsyncLoadTask {

    /**
     * Read by TimeoutRunnable, which calls cancel on it when the timeout fires before a result.
     */
    final AccountManager accountManager;
    final BookInfo bookInfo;
    final Handler handler;
    /**
     * Receives either the CheckBookisFree result or null on error or timeout.
     */
    final CallBackInterface callback;
    final ChapterInfo chapterInfo;
    // 是否已经回调过，超时与结果只回调一次
    boolean finished;

    BookFreeCheckTask(AccountManager accountManager, final Activity activity, final ApiService apiService, final String str, final boolean isBookDownload, final boolean needInsert, final boolean isNeedJudgeStats, final Handler handler, final CallBackInterface callBackInterface, final BookInfo bookInfo, final ChapterInfo chapterInfo) {
        super(activity, apiService, str, isBookDownload, needInsert, isNeedJudgeStats);
        this.accountManager = accountManager;
        this.handler = handler;
        this.callback = callBackInterface;
        this.bookInfo = bookInfo;
        this.chapterInfo = chapterInfo;
    }

    @Override
    public void onSuccess(Object t) {
        deliverResult((CheckBookisFree) t);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchFreeStatus();
    }

    /**
     * 检查书籍是否免费
     * 状态为152时先确保登录，再重新执行检查
     */
    public CheckBookisFree fetchFreeStatus() throws Exception {
        // The timeout is scheduled before the network call, so 3000 ms after this line
        // TimeoutRunnable runs and reports null unless finished is already set.
        handler.postDelayed(new TimeoutRunnable(this), 3000);

        // 检查书籍是否免费
        CheckBookisFree checkResult = accountManager.http.checkFreeChapter(bookInfo, chapterInfo);

        // 未登录，登录后再重新执行检查
        if (checkResult.getResponseInfo().getStatus() == 152) {
            accountManager.ensureLoggedIn();
            // Only one retry is made; a second 152 is returned as it is.
            checkResult = accountManager.http.checkFreeChapter(bookInfo, chapterInfo);
        }
        return checkResult;
    }

    @Override
    public void onError(Exception exception) {
        if (!finished) {
            callback.callBack(null);
            finished = true;
        }
    }

    public void deliverResult(CheckBookisFree t) {
        // A null result does not set finished, so the pending timeout can still report null.
        if (t != null) {
            if (!finished) {
                callback.callBack(t);
                finished = true;
            }
        }
    }

}
