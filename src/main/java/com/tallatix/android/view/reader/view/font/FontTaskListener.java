/*
 * Keeps one font row of FontDialog in step with its download. Each callback looks up the
 * FontDialog.FontTag carried on the task, writes a state number and a fraction into it, and
 * redraws the dialog's adapter. Pending and progress share one path. Completion marks the tag full
 * and tells the dialog's listener; pause and error reset the tag through FontDialog.resetTagState.
 * All three drop the task from FontDownloadManager. A task whose tag is not a FontTag is still
 * removed, but its row is left as it was.
 */
package com.tallatix.android.view.reader.view.font;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tallatix.android.common.fontdownload.FontDownloadManager;
import com.tallatix.android.common.util.AppUtil;

/**
 * Download progress of a font: updates the row's FontTag (set on the task by
 * FontDownloadManager.setTaskListener) and redraws the list.
 */
class FontTaskListener extends FileDownloadListener {
    final FontDialog dialog;

    FontTaskListener(FontDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns null instead of throwing when the task has no tag or a tag of another type, so every
     * caller checks before writing.
     */
    private FontDialog.FontTag tag(BaseDownloadTask task) {
        return task.getTag() instanceof FontDialog.FontTag ? (FontDialog.FontTag) task.getTag() : null;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        progress(task, soFarBytes, totalBytes);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        FontDialog.FontTag tag = tag(task);
        if (tag != null) {
            tag.type = 2;
            // The fraction lies in 0..1 and is computed in float: 512 of 2048 bytes gives 0.25. A
            // total of 0 or less gives 0 instead of dividing by zero.
            tag.progress = totalBytes > 0 ? soFarBytes / (float) totalBytes : 0;
        }
        dialog.adapter.notifyDataSetChanged();
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        FontDialog.FontTag tag = tag(task);
        if (tag != null) {
            tag.type = 3;
            tag.progress = 1;
            if (dialog.listener != null) {
                dialog.listener.updateFontState(false, tag.fontId);
            }
        }
        FontDownloadManager.getInstance().removeTask(task.getId());
        dialog.adapter.notifyDataSetChanged();
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        FontDialog.FontTag tag = tag(task);
        if (tag != null) {
            FontDialog.resetTagState(dialog, tag);
        }
        FontDownloadManager.getInstance().removeTask(task.getId());
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        AppUtil.showToast("字体下载失败，请重试", false);
        FontDialog.FontTag tag = tag(task);
        if (tag != null) {
            FontDialog.resetTagState(dialog, tag);
        }
        FontDownloadManager.getInstance().removeTask(task.getId());
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
