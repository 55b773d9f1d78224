/*
 * Handles the reply to an account request on the batch download screen. On success it stores the
 * two balances in the activity and makes the adapter redraw them. On failure it shows the error
 * view unless the server code is 101. The progress dialog is dismissed once the call is over.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;

import retrofit2.Response;

class BalanceUpdateCallback extends ResultCallback<UserAccount> {
    final BatchDownloadActivity activity;

    BalanceUpdateCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<UserAccount> result) {
        // A null payload only shows a failure toast. A payload whose account is null changes
        // nothing.
        if (result.getData() != null) {
            UserAccount.Account acct = result.getData().getAccount();
            if (acct != null) {
                BatchDownloadActivity.updateAccountBalance(activity, acct.getTadou(), acct.getTaquan());
                activity.adapter.refreshBalance();
            }
        } else {
            AppUtil.showToast("余额更新失败!", false);
        }
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<UserAccount>> response) {
        // Code 101 is passed over silently; any other code, or a reply with no body, shows the
        // error view.
        if (response != null && response.body() != null) {
            switch (response.body().getCode()) {
                case 101:
                    break;
                default:
                    activity.showErrorView();
                    break;
            }
        } else {
            activity.showErrorView();
        }
    }

    @Override
    public void over() {
        super.over();
        AppUtil.dismissProgressDialog();
    }
}
