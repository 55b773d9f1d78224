/*
 * Handles the result of the book-info request for BookInfoActivity. On success it stores the
 * result and its book in the activity's fields and binds them to the views. On error it hides the
 * loading view, shows an error title on the colored title bar, and puts the status view into a
 * state chosen from the response code.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookInfoResult;
import com.tallatix.lightnovel.R;
import com.tallatix.android.common.fileload.ResultCallback;

class BookInfoCallback extends ResultCallback<BookInfoResult> {
    final BookInfoActivity activity;

    BookInfoCallback(BookInfoActivity bookInfoActivity) {
        activity = bookInfoActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<BookInfoResult> retrofitResult) {
        activity.bookInfoResult = retrofitResult.getData();
        // A null result, or one with no book info, leaves the status view as it is and binds
        // nothing.
        if (!(activity.bookInfoResult == null || activity.bookInfoResult.getBookInfo() == null)) {
            activity.statusView.setVisibility(View.GONE);
            // BookInfoHandler and IntroTrimRunnable read activity.bookInfo, so it is set here from
            // the result.
            activity.bookInfo = activity.bookInfoResult.getBookInfo();
            BookInfoActivity.bindBookInfo(activity, activity.bookInfoResult);
        }
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<BookInfoResult>> retrofitResponse) {
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.titleText.setText("出错了");
        activity.titleBar.setBackgroundResource(R.color.comm_color);
        // A missing body, or any code other than 178 or 177, gives state 32. NetworkStatusListener
        // retries only from that state.
        if (retrofitResponse == null || retrofitResponse.body() == null) {
            activity.statusView.setState(32);
        } else if (retrofitResponse.body().getCode() == 178) {
            activity.statusView.setState(80);
        } else if (retrofitResponse.body().getCode() == 177) {
            activity.statusView.setState(64);
        } else {
            activity.statusView.setState(32);
        }
    }

    @Override
    public void over() {
        super.over();
    }
}
