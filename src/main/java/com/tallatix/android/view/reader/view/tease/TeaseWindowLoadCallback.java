/*
 * Handles the first page of comments for a marker. On success it opens the comment window at the
 * stored rectangle through TeaseUtils.showTeaseWindow. On error it shows the server's message, a
 * fixed fallback text when that message is empty, or a network-error text when there is no
 * response.
 */
package com.tallatix.android.view.reader.view.tease;

import android.graphics.RectF;
import android.text.TextUtils;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TeaseWindowResult;
import com.tallatix.android.view.reader.view.marker.MarkerBase;

final class TeaseWindowLoadCallback extends ResultCallback<TeaseWindowResult> {

    final MarkerBase view;
    final RectF rect;

    TeaseWindowLoadCallback(MarkerBase marker, RectF rectF) {
        view = marker;
        rect = rectF;
    }

    @Override
    public void onSuccess(RetrofitResult<TeaseWindowResult> result) {
        TeaseUtils.showTeaseWindow(view, rect, result.getData());
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<TeaseWindowResult>> response) {
        if (response != null) {
            String message = response.body().getMessage();
            AppUtil.showToast(TextUtils.isEmpty(message)?"数据获取失败，请稍后重试":message, false);
        }
        else
        {
            AppUtil.showToast("网络异常，请检查网络", false);
        }
    }
}
