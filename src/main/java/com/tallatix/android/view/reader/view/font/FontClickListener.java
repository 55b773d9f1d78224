/*
 * Turns clicks on font rows into download actions. Each clicked view carries a FontDialog.FontTag,
 * and onClick reads the current SettingFontModel for it from FontDownloadManager. By the tag's
 * type, onClick pauses a running download, starts the download flow, or installs the downloaded
 * file. The download flow may first pass through a confirmation dialog whose listener calls
 * requestDownload. requestDownload then starts downloadFont at once, or buys the font and lets
 * BuyFontCallback start it.
 */
package com.tallatix.android.view.reader.view.font;

import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.fontdownload.FontDownloadManager;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.FontApi;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.SettingFontModel;
import com.tallatix.android.model.json.BaseBeen;

@NBSInstrumented
class FontClickListener implements View.OnClickListener {
    
    final FontDialog dialog;

    FontClickListener(FontDialog f) {
        super();
        this.dialog = f;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // Views without a tag are ignored, and the trace exit call is still made before returning
        // so that enter and exit stay paired.
        if (v.getTag() == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        FontDialog.FontTag tag = (FontDialog.FontTag)v.getTag();

        // v与model状态不一致，以model为准
        SettingFontModel model = FontDownloadManager.getInstance().getModel(tag.fontId);
        int contentType = model.getIsCharged();
        if (tag.type == 2) {
            // 进度接近完成时不再响应点击
            float max = tag.size < 5242880.0f ? 0.96f : 0.98f;
            if (tag.progress < max) {
                FileDownloader.getImpl().pause(tag.key);
            }
        } else if (tag.type == 1) {
            NetworkInfo networkInfo = AppUtil.getNetworkInfo();
            if (networkInfo.isConnectToNetwork()) {
                // The charge value is read from the model, not the tag. Value 3 puts the sale
                // price in the paid dialog, 4 puts the regular price there, and any other value
                // takes the free path.
                if (contentType == 3 || contentType == 4) {
                    final int price = contentType == 3 ? model.getSale() : model.getPrice();
                    // 付费弹窗
                    dialog.showConfirmDialog(new PaidDownloadListener(this, tag, price, model), price, 1, model.getFileLengthString());
                } else {
                    // 非wifi状态时弹窗提示免费下载
                    if (networkInfo.getType() == 1)
                        requestDownload(tag, 0, model.getFileLengthString());
                    else {
                        // Any other network type asks first; FreeDownloadListener calls
                        // requestDownload with price 0 only when the dialog reports action 2.
                        dialog.showConfirmDialog(new FreeDownloadListener(this, tag, model), 0, 2, model.getFileLengthString());
                    }
                }
            } else {
                AppUtil.showToast("网络异常，请检查网络。", true);
            }
        } else if (tag.type == 3) {
            installFont(tag, model);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Builds a FileDownloader task from the model's URL and local path, with up to 100 progress
     * callbacks sent to the dialog's shared downloadListener. The task, and the tag keyed by
     * tag.key, are handed to FontDownloadManager before start(), so the manager already holds the
     * row when callbacks begin.
     */
    final void downloadFont(FontDialog.FontTag tag) {
        SettingFontModel model = FontDownloadManager.getInstance().getModel(tag.fontId);
        AppUtil.recordEvent(FontDialog.downloadNotice, model.getUrl());

        BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl()).setPath(model.getPath()).setCallbackProgressTimes(100).setListener(dialog.downloadListener);
        FontDownloadManager.getInstance().addTask(task);
        FontDownloadManager.getInstance().setTaskListener(tag.key, tag);

        task.start();
    }

    /**
     * Makes sure <hashed name>.ttf exists in the storage font folder, copying it from the model's
     * download path when it is absent. It then calls the dialog listener's updateFontState(false,
     * id) and changeFont. Any exception, such as a failed copy, is printed and the row's tag state
     * is reset.
     */
    private void installFont(FontDialog.FontTag tag, SettingFontModel model) {
        try {
            String path = AppUtil.getStorageRoot() + AppConstants.FONT_DIR + model.getHashFontName() + ".ttf";
            if (FileUtil.exists(path)) {
                if (dialog.listener != null) {
                    dialog.listener.updateFontState(false, model.getFontId());
                    dialog.listener.changeFont(model.getHashFontName(), model.getName());
                }
            } else {
                FileUtil.copyTo(model.getPath(), AppUtil.getStorageRoot() + AppConstants.FONT_DIR, model.getHashFontName() + ".ttf");
                if (dialog.listener != null) {
                    dialog.listener.updateFontState(false, model.getFontId());
                    dialog.listener.changeFont(model.getHashFontName(), model.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 复制失败，重置状态
            FontDialog.resetTagState(dialog, tag);
        }
    }

    /**
     * getDownloadTaskId (the download status) -2 downloads directly and -1 resets the row first.
     * Any other result buys the font on the server, and the download only starts in
     * BuyFontCallback.onSuccess.
     */
    final void requestDownload(FontDialog.FontTag tag, final int price, String fileSize) {
        final SettingFontModel model = FontDownloadManager.getInstance().getModel(tag.fontId);
        int result = FontDownloadManager.getInstance().getDownloadTaskId(model);
        if (result == -2) {
            downloadFont(tag);
        } else if (result == -1) {
            FontDialog.resetTagState(dialog, tag);
            downloadFont(tag);
        } else {
            // 请求购买字体，成功后下载
            SessionDialogHelper helper = new SessionDialogHelper();
            helper.buildRequest((BaseBeen) null)
                    .create(FontApi.class)
                    .payFont(String.valueOf(model.getFontId()))
                    .enqueue(new BuyFontCallback(this, model, tag));
        }
    }

}
