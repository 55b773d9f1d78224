package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.common.task.retrofit.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.PictureInBookResult;

class PictureInBookCallback extends RetrofitCallback<PictureInBookResult> {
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
            this.activity.statusView.showStatus(16);
        }

    }

    @Override
    public void onError(Throwable error, g.u<RetrofitResult<PictureInBookResult>> response) {
        if(response == null || response.f() == null) {
            this.activity.statusView.showStatus(32);
        }

    }
}
