/*
 * Fills RecommendTabFragment's search title from the default search word reply, and keeps the
 * reply for the search screen.
 */
package com.tallatix.android.view.homepage.tab;

import android.text.TextUtils;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.SreachDefaultWord;

import retrofit2.Response;

class SearchWordCallback extends ResultCallback<SreachDefaultWord> {

    final RecommendTabFragment tab;

    SearchWordCallback(RecommendTabFragment recommendTabFragment) {
        tab = recommendTabFragment;
    }

    @Override
    public void onSuccess(RetrofitResult<SreachDefaultWord> paramRetrofitResult) {
        // The data is stored before the checks, so a later title click passes it to the search
        // screen. The title falls back in order: a non-empty default word, then the default tag's
        // name when tags exist, then the link title.
        tab.defaultSearchWord = paramRetrofitResult.getData();
        if (!TextUtils.isEmpty(tab.defaultSearchWord.getDefaultWord())) {
            tab.searchTitleView.setText(tab.defaultSearchWord.getDefaultWord());
        } else if (tab.defaultSearchWord.getDefaultTags() != null) {
            tab.searchTitleView.setText(tab.defaultSearchWord.getDefaultTags().getName());
        } else {
            tab.searchTitleView.setText(tab.defaultSearchWord.getDefaultLinkTitle());
        }
    }

    /**
     * Errors are ignored, leaving defaultSearchWord and the title as they were.
     */
    @Override
    public void onError(Throwable paramThrowable, Response<RetrofitResult<SreachDefaultWord>> paramRetrofitResponse) {

    }
}
