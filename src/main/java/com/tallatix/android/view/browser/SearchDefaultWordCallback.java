/*
 * Stores the fetched default search word on SearchBookActiviy and asks it to redisplay; a failed
 * request is ignored, leaving the previous word in place.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.SreachDefaultWord;

class SearchDefaultWordCallback extends ResultCallback<SreachDefaultWord> {

    final SearchBookActiviy activity;

    SearchDefaultWordCallback(SearchBookActiviy activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<SreachDefaultWord> result) {
        activity.defaultWord = result.getData();
        activity.refreshDefaultWord();
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<SreachDefaultWord>> response) {

    }

}
