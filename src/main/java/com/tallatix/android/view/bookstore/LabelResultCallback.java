/*
 * Fills BookLabelChooseActivity with label groups from the label request and saves each group in
 * the label database under its own type number, 1 to 5. Errors change nothing in the activity or
 * the database.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.database.LabelDatabaseDao;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.LabelResult;

class LabelResultCallback extends ResultCallback<LabelResult> {
    final BookLabelChooseActivity activity;

    LabelResultCallback(BookLabelChooseActivity bookLabelChooseActivity) {
        activity = bookLabelChooseActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<LabelResult> retrofitResult) {
        // labelResult is stored first; every setter and insert below reads from it.
        activity.labelResult = retrofitResult.getData();
        activity.setBookStatus(activity.labelResult.getBookStatus());
        activity.setUpdateTime(activity.labelResult.getUpdateTime());
        activity.setWords(activity.labelResult.getWords());
        activity.setHotTags(activity.labelResult.getHotTags());
        activity.setCommonTags(activity.labelResult.getCommonTags());
        // Type numbers are hot tags 1, common tags 2, book status 3, update time 4 and words 5.
        // Each insert uses a new DAO.
        new LabelDatabaseDao().insertLabels(activity.labelResult.getHotTags(), 1);
        new LabelDatabaseDao().insertLabels(activity.labelResult.getCommonTags(), 2);
        new LabelDatabaseDao().insertLabels(activity.labelResult.getBookStatus(), 3);
        new LabelDatabaseDao().insertLabels(activity.labelResult.getUpdateTime(), 4);
        new LabelDatabaseDao().insertLabels(activity.labelResult.getWords(), 5);
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<LabelResult>> retrofitResponse) {
    }
}
