/*
 * On a successful request, unwraps the result's data and hands it to the activity's showRedPaper
 * method, as a typed result callback from the file-loading package.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RedPaperBitmap;

class RedPaperBitmapCallback extends ResultCallback<RedPaperBitmap> {
    final BookActivity activity;

    RedPaperBitmapCallback(BookActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<RedPaperBitmap> result) {
        activity.showRedPaper(result.getData());
    }

    @Override
    public void onError(Throwable ex, retrofit2.Response<RetrofitResult<RedPaperBitmap>> response) {
    }
}
