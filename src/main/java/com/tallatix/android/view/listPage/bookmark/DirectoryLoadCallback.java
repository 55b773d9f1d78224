/*
 * Applies a directory service response to ChapterDirectoryFragment. On success it shows the list,
 * installs a DirectoryResultAdapter once and fills it, then scrolls to the current chapter when
 * ascending, or to the top otherwise. On error it shows the failure view and gives it focus.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.DirectoryData;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.view.listPage.comment.DirectoryResultAdapter;

import java.util.List;

class DirectoryLoadCallback extends ResultCallback<DirectoryData> {
    final ChapterDirectoryFragment fragment;
    final String sortOrder;
    DirectoryLoadCallback(ChapterDirectoryFragment chapterDirectoryFragment, String sortOrder) {
        fragment = chapterDirectoryFragment;
        this.sortOrder = sortOrder;
    }

    @Override
    public void onSuccess(RetrofitResult<DirectoryData> directoryDataRetrofitResult) {
        fragment.failView.setVisibility(View.GONE);
        fragment.listContainer.setVisibility(View.VISIBLE);
        List<DirectoryResultInfo> results = directoryDataRetrofitResult.getData().getChapters();
        // Created on the first response and reused afterwards; attaching it replaces whatever
        // adapter the list held.
        if (fragment.chapterAdapter == null) {
            fragment.chapterAdapter = new DirectoryResultAdapter(
                    fragment.getActivity(),
                    fragment.bookId,
                    fragment.chapterName,
                    fragment.chapterNumOrigin,
                    fragment.themeNum);
            fragment.listView.setAdapter(fragment.chapterAdapter);
        }
        fragment.chapterAdapter.setDirectories(results);
        // An empty result leaves an empty list and skips positioning, because there is no first
        // chapter to take the offset from.
        if (results.isEmpty()) {
            return;
        }
        // The first chapter number is taken as the offset for list positions.
        Integer startIndex = results.get(0).getChapterNum();
        if ("asc".equals(sortOrder)){
            // For example, a list starting at chapter 3 with chapterNumOrigin 10 selects row 7;
            // descending lists start at the top instead.
            fragment.listView.setSelection(fragment.chapterNumOrigin - startIndex.intValue());
        } else {
            fragment.listView.setSelection(0);
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<DirectoryData>> retrofitResponse) {
        fragment.failView.setVisibility(View.VISIBLE);
        fragment.listContainer.setVisibility(View.GONE);
        fragment.failView.setFocusable(true);
        fragment.failView.requestFocus();
    }
}
