/*
 * Handles the reply to buying a set of chapters on the batch download screen. Success updates the
 * balances when an account is returned, marks the chosen chapters as selected in the adapter, sets
 * purchased and refreshes the chapter list. Errors become toasts, except codes 105 and 106, which
 * show the unpaid chapters. The progress dialog stays open after the call while the activity's
 * keepLoading is set.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.CheckPayResult;
import com.tallatix.lightnovel.R;

import java.net.SocketTimeoutException;
import java.util.Set;

import retrofit2.Response;

class BatchPayCallback extends ResultCallback<CheckPayResult> {
    final BatchDownloadActivity activity;
    /**
     * Chapters the user picked, handed to the adapter after a successful purchase.
     */
    final Set selectedChapters;
    /**
     * Chapters still unpaid, passed on when the server answers 105 or 106.
     */
    final Set unpaidChapters;

    BatchPayCallback(BatchDownloadActivity activity, Set selectedChapters, Set unpaidChapters) {
        this.activity = activity;
        this.selectedChapters = selectedChapters;
        this.unpaidChapters = unpaidChapters;
    }

    @Override
    public void onSuccess(RetrofitResult<CheckPayResult> result) {
        CheckPayResult data = result.getData();
        if (data != null) {
            UserAccount.Account acct = data.getAccount();
            if (acct != null) {
                BatchDownloadActivity.updateAccountBalance(activity, acct.getTadou(), acct.getTaquan());
            }
        }
        // These steps run even when data is null, so a success reply without a payload still
        // counts as a purchase.
        activity.adapter.setSelectedChapters(selectedChapters);
        activity.adapter.notifyDataSetChanged();
        activity.purchased = true;
        activity.refreshChapterList();
        AppUtil.showToast("购买成功", false);
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<CheckPayResult>> response) {
        if (response != null && response.body() != null) {
            // Codes 105 and 106 pass the reply data to showUnpaidChapters, 107 shows the server's
            // own message, and every other code shows the error_reload string.
            switch (response.body().getCode()) {
                case 105:
                case 106:
                    BatchDownloadActivity.showUnpaidChapters(activity, unpaidChapters, response.body().getData());
                    break;
                case 107:
                    AppUtil.showToast(response.body().getMessage(), false);
                    break;
                default:
                    AppUtil.showToast(activity.getString(R.string.error_reload), false);
                    break;
            }
        } else if (t instanceof SocketTimeoutException) {
            AppUtil.showToast("连接超时，请稍后重试！", false);
        } else {
            AppUtil.showToast("网络异常，请检查网络！", false);
        }
    }

    @Override
    public void over() {
        super.over();
        if (!activity.keepLoading) {
            AppUtil.dismissProgressDialog();
        }
    }
}
