/*
 * Handles the server reply to a font purchase started by FontClickListener.requestDownload. On
 * success it shows a toast for non-free fonts, clears the charge value on the shared model and
 * starts the download through the listener. On error it opens the recharge dialog or shows the
 * server message.
 */
package com.tallatix.android.view.reader.view.font;

import com.tallatix.android.common.fontdownload.FontDownloadManager;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.SettingFontModel;
import com.tallatix.android.model.json.SettingFontListBean;

class BuyFontCallback extends ResultCallback<SettingFontListBean> {

    final FontClickListener act;
    final SettingFontModel model;
    final FontDialog.FontTag tag;

    BuyFontCallback(FontClickListener listener, SettingFontModel model, FontDialog.FontTag tag) {
        super();
        this.act = listener;
        this.model = model;
        this.tag = tag;
    }

    @Override
    public void onSuccess(RetrofitResult<SettingFontListBean> baseBeen) {
        // 购买成功
        if (!model.isFree())
            AppUtil.showToast("购买成功", false);
        // 更新model
        SettingFontModel updated = FontDownloadManager.getInstance().getModel(tag.fontId);
        // The model is re-read from FontDownloadManager by fontId. Setting its charge value to 0
        // keeps later clicks out of the 3/4 branch that FontClickListener.onClick sends to the
        // paid dialog.
        updated.setIsCharged(0);
        act.downloadFont(tag);
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<SettingFontListBean>> response) {
        // A null response or body shows nothing, and only code 141 opens the recharge dialog.
        if (response != null && response.body() != null) {
            if (response.body().getCode() == 141)
                act.dialog.showRechargeDialog();
            else
                AppUtil.showToast(response.body().getMessage(), true);
        }
    }

}
