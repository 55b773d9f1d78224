/*
 * Result callback that ignores the result it receives and asks the stored activity to open the
 * stored URL; the fragment reference is kept but onResult does not use it.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.task.ResultCallback;
import com.tallatix.android.view.BaseActivity;

class ActivityUrlCallback implements ResultCallback {
    final BookStoreWebFragment fragment;
    final BaseActivity activity;
    final String url;

    ActivityUrlCallback(BookStoreWebFragment fragment, BaseActivity activity, String url) {
        this.fragment = fragment;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResult(Object result) {
        this.activity.openUrl(this.url);
    }
}
