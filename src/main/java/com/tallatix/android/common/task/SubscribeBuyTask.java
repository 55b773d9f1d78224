/*
 * Subscribes to a chapter and then updates the reader. fetchSubscribe calls subscribeChapter,
 * retries once after login on status 152, throws a ResponseException carrying the response and
 * recharge URL for any other non-100 status, and on success stores subscribeFlag as the book's
 * autopay setting. onSubscribed shows the server tip, sends "close_popBrower" to the callback,
 * reloads the current chapter in the open BookActivity when reopenReader is set, and then asks
 * that activity to refresh and closes this task's activity.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.reader.BookActivity;

/**
 * 购买任务
 */
class SubscribeBuyTask extends AsyncLoadTask {

    final AccountManager repository;
    /**
     * Holds activity2, not the activity given to the base class; it is closed after the reader
     * refresh.
     */
    private final Activity activity;

    private final String bookId;
    private final String chapterId;
    /**
     * Sent with the request and, after success, saved as the book's autopay setting.
     */
    private final boolean subscribeFlag;
    private final CallBackInterface callback;
    private final boolean reopenReader;

    SubscribeBuyTask(AccountManager repository,
                     Activity activity,
                     ApiService apiService,
                     String context,
                     boolean isBookDownload,
                     boolean needInsert,
                     boolean isNeedJudgeStats,
                     String bookId,
                     String chapterId,
                     boolean subscribeFlag,
                     CallBackInterface callback,
                     boolean reopenReader,
                     Activity activity2) {

        //初始化参数
        super( activity       ,
               apiService     ,
               context        ,
               isBookDownload ,
               needInsert     ,
               isNeedJudgeStats);

        this.repository    = repository   ;
        this.activity      = activity2    ;
        this.bookId        = bookId       ;
        this.chapterId     = chapterId    ;
        this.subscribeFlag = subscribeFlag;
        this.callback      = callback     ;
        this.reopenReader  = reopenReader ;
    }

    @Override
    public void onSuccess(final Object object) {
        onSubscribed((SubscribeInfo) object);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchSubscribe();
    }

    /**
     * 发起订阅
     * @throws Exception 异常
     */
    public SubscribeInfo fetchSubscribe() throws Exception {

        //发起订阅,返回订阅信息
        SubscribeInfo subscribeInfo = repository.http.subscribeChapter(bookId, chapterId, subscribeFlag);

        //未登录

        if (subscribeInfo.getResponseInfo().getStatus() == 152) {

            repository.ensureLoggedIn();

            subscribeInfo = repository.http.subscribeChapter(bookId, chapterId, subscribeFlag);
        }

        //状态不是100，抛出异常
        if (subscribeInfo.getResponseInfo().getStatus() != 100) {
            // Carries the response and recharge URL; when this is thrown the autopay setting below
            // is not saved.
            throw new ResponseException(subscribeInfo.getResponseInfo(), subscribeInfo.getRechargeUrl());
        }

        // Saved only after status 100, so the chapter reload in onSubscribed reads the new value
        // through getAutopayBoolean.
        AppPreferences.setAutopayBoolean(this.bookId, this.subscribeFlag);
        return subscribeInfo;
    }

    /**
     * 错误处理回调
     */
    @Override
    public void onError(Exception exception) {
        // Adds nothing to the base handling.
        super.onError(exception);
    }

    /**
     * 订阅
     */
    public void onSubscribed(SubscribeInfo subscribeInfo) {
        AppUtil.showToast(subscribeInfo.getTip(), false);

        this.callback.callBack(new String("close_popBrower"));
        BookActivity bookActivity;

        //重新打开阅读界面
        if (this.reopenReader) {

            // The reload is skipped when no reader exists or it is finishing; the reader's open
            // book, chapter, flags and direction are reused as they are.
            if ((BookActivity.getInstance() != null) && (!BookActivity.getInstance().isFinishing())) {

                bookActivity = BookActivity.getInstance();

                this.repository.loadChapterText( bookActivity,
                                   bookActivity.getOpenBookInfo().getBookInfo(),
                                   bookActivity.getOpenBookInfo().getChapterInfo(),
                                   bookActivity.getOpenBookInfo().getIsFinishActivity(),
                                   bookActivity.getOpenBookInfo().getIsNextChapter(),
                                   bookActivity.getOpenBookInfo().getComposeDir(),
                                   AppPreferences.getAutopayBoolean(bookId));
            }
        }

        // Runs whether or not reopenReader is set; when the reader is already refreshing, neither
        // the refresh nor the closing of this activity happens.
        if ((BookActivity.getInstance() != null) && (!BookActivity.getInstance().isRefreshing())) {
            BookActivity.getInstance().refresh(true, true, true, true, this.bookId);
            AppUtil.closeActivity(this.activity);
        }
    }
}
