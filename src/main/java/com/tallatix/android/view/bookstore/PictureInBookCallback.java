/*
 * Handles the response that lists a book's illustrated episodes. On success with a non-empty list,
 * the episodes are appended to the activity's list, the adapter is refreshed and the status view
 * is hidden. A null result or an empty list sets status 16, and an error without a response body
 * sets status 32.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.PictureInBookResult;

class PictureInBookCallback extends ResultCallback<PictureInBookResult> {
    final AllChapterPictureActivity activity;

    PictureInBookCallback(AllChapterPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<PictureInBookResult> result) {
        if(result != null && !result.getData().getBookEpisodes().isEmpty()) {
            this.activity.pictureList.addAll(result.getData().getBookEpisodes());
            this.activity.adapter.notifyDataSetChanged();
        }

        if(result != null && !result.getData().getBookEpisodes().isEmpty()) {
            this.activity.statusView.setVisibility(View.GONE);
        } else {
            this.activity.statusView.setState(16);
        }

    }

    @Override
    public void onError(Throwable error, retrofit2.Response<RetrofitResult<PictureInBookResult>> response) {
        // An error that still carries a body leaves the status view as it was.
        if(response == null || response.body() == null) {
            this.activity.statusView.setState(32);
        }

    }
}
