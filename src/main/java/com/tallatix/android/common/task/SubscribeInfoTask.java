/*
 * Loads the subscription zone info for a book and, once it arrives, reloads the open reader's
 * chapter. fetchSubscribeInfo calls subscribeZone, retries once after login on status 152, returns
 * the info on status 100 and otherwise throws a ResponseException with the response and recharge
 * URL. onSubscribed shows the server tip, sends "close_popBrower" to the callback, and when
 * reopenReader is set and a BookActivity is open and not finishing, reloads its current chapter
 * with the autopay setting of the book its reading controller holds. Unlike SubscribeBuyTask, it
 * saves no autopay setting and neither refreshes nor closes any activity.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.reader.BookActivity;

/**
 * 订阅界面信息获取任务
 */
class SubscribeInfoTask extends AsyncLoadTask {

    final AccountManager repository;
    private final String bookId;
    /**
     * Given the "close_popBrower" string after every successful fetch; not null-checked.
     */
    private final CallBackInterface callback;
    private final boolean reopenReader;

    SubscribeInfoTask( AccountManager repository     , /* 账户管理器 */
                       Activity       activity       ,
                       ApiService     apiService     ,
                       String         context        ,
                       boolean        isBookDownload ,
                       boolean        needInsert     ,
                       boolean        isNeedJudgeStats,
                       String         bookId         , /* 书籍ID     */
                       CallBackInterface callback    , /* 回调       */
                       boolean           reopenReader) /* 是否重新打开阅读器 */{

        //初始化参数
        super( activity           ,
                apiService         ,
                context            ,
                isBookDownload     ,
                needInsert         ,
                isNeedJudgeStats   );

        this.repository   = repository   ;
        this.bookId       = bookId       ;
        this.callback     = callback     ;
        this.reopenReader = reopenReader ;
    }

    @Override
    public void onSuccess(Object object) {
        onSubscribed((SubscribeInfo) object);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchSubscribeInfo();
    }

    /**
     * 获取订阅界面信息
     */
    public SubscribeInfo fetchSubscribeInfo() throws Exception {

        // 发起订阅查询，返回订阅信息
        SubscribeInfo subscribeInfo = this.repository.http.subscribeZone(this.bookId);

        // 152 表示没有登录
        if (subscribeInfo.getResponseInfo().getStatus() == 152) {
            // 确保已登录
            this.repository.ensureLoggedIn();
            // 重新发起订阅查询
            subscribeInfo = this.repository.http.subscribeZone(this.bookId);
        }

        if (subscribeInfo.getResponseInfo().getStatus() == 100) {
            return subscribeInfo;
        }

        // Reached for any status other than 100, including a second 152 after login.
        throw new ResponseException(subscribeInfo.getResponseInfo(), subscribeInfo.getRechargeUrl());
    }

    @Override
    public void onError(Exception exception) {
        // Adds nothing to the base handling.
        super.onError(exception);
    }

    /**
     * 打开阅读界面
     */
    public void onSubscribed(SubscribeInfo subscribeInfo) {

        // 提示订阅结果
        AppUtil.showToast(subscribeInfo.getTip(), false);
        this.callback.callBack(new String("close_popBrower"));

        // 是否重新打开阅读界面
        if (this.reopenReader) {

            // 如果当前阅读界面打开了，并且没有消亡
            if ((BookActivity.getInstance() != null) && (!BookActivity.getInstance().isFinishing())) {

                BookInfo bookInfo;
                boolean autopayBoolean;

                // 当前阅读界面
                BookActivity bookActivity = BookActivity.getInstance();
                // The autopay flag comes from the reading controller's book, not from bookId; with
                // no controller or no book it falls back to false.
                if ((bookActivity.getReadingController() != null) && ((bookInfo = bookActivity.getReadingController().getBookInfo()) != null)) {
                    autopayBoolean = AppPreferences.getAutopayBoolean(bookInfo.getBookId());
                } else {
                    autopayBoolean = false;
                }

                // 重新打开阅读界面
                this.repository.loadChapterText( bookActivity,
                                   bookActivity.getOpenBookInfo().getBookInfo(),
                                   bookActivity.getOpenBookInfo().getChapterInfo(),
                                   bookActivity.getOpenBookInfo().getIsFinishActivity(),
                                   bookActivity.getOpenBookInfo().getIsNextChapter(),
                                   bookActivity.getOpenBookInfo().getComposeDir(),
                                   autopayBoolean);
            }
        }

    }
}
