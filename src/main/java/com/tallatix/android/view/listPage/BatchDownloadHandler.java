/*
 * Handler that the batch download screen uses to update itself from messages: selection changes,
 * item clicks and the summary text after each click. Every branch writes into, or calls back on,
 * the activity. The no-argument Handler constructor binds it to the looper of the thread that
 * creates it.
 */
package com.tallatix.android.view.listPage;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.AppUtil;

import java.util.List;

class BatchDownloadHandler extends Handler {

    final BatchDownloadActivity activity;

    BatchDownloadHandler(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:// 更新下载显示item的状态信息
                //当前选中位置
                int selectId = msg.arg2;
                //当前选中章节的数量
                int selectNumber = msg.arg1;
                AppUtil.log("tadu:BatchDownloadActivity", "当前选中数量：" + selectNumber);
                // Replaces the activity's list with the message's object, unchecked, before
                // updateSelectedState runs.
                activity.downloadList = (List) msg.obj;
                activity.updateSelectedState(selectId, selectNumber);
                break;
            case 1004: // 哪哪个View调用的单击事件
                activity.fromItemClick = (Boolean) msg.obj;
                activity.refreshChapterList(false);
                break;
            case 1005: // 每次点击完以后，刷新上境文字
                boolean delFlag = activity.balanceInfo.getSum() == 0;
                // The first argument is 1 when balanceInfo's sum is zero and -1 otherwise. The
                // third compares the combined balances with the discounted cost: tadou 50 plus
                // coupon 20 against 60 gives true, and against exactly 70 gives false.
                activity.updateSelectionInfo(delFlag ? 1 : -1, activity.downloadList.size(), activity.tadouBalance + activity.couponBalance > activity.balanceInfo.getDiscountTadou());
                activity.updatePriceInfo(activity.balanceInfo.getSum(), activity.balanceInfo.getDiscountTadou(), activity.balanceInfo.getDiscountValue());
                activity.refreshDownloadButton();
                activity.refreshBalanceText();
                break;
        }
        super.handleMessage(msg);
    }
}
