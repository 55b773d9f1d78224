/*
 * Maps the progress-dialog seek bar onto the book's chapters. While dragging, it shows the chapter
 * name and percent in the menu's text views. On touch it opens a popup with the same details, and
 * on release it jumps to the chosen chapter if that differs from the current one. The bar runs in
 * hundredths of a percent, and slot 0 is the cover, so slot i reads entry i - 1 of the directory
 * list. Colours and the shared menu state come from the owning ProgressDialogClickListener.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookDirectoryInfo;

import java.text.DecimalFormat;
import java.util.List;

class ChapterProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ProgressDialogClickListener progressDialog;

    ChapterProgressSeekListener(ProgressDialogClickListener progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progressDialog.readerMenu.chapterCount > 0) {
            // The slot is progress / 10000 times the chapter count, truncated. With 20 chapters,
            // progress 2575 gives 0.2575 × 20 = 5.15, so slot 5 and directory entry 4.
            int chapterIndex = (int) ((progressDialog.readerMenu.progressSeekBar
                    .getProgress() / 10000f) * progressDialog.readerMenu.chapterCount);
            String chapterName = null;
            // Slot 0 gets the cover label instead of a list lookup, which keeps index 0 - 1 out of
            // the get call.
            if (chapterIndex == 0) {
                chapterName = "封面";
            } else {
                List<BookDirectoryInfo> chapterList = progressDialog.readerMenu.bookActivity
                        .getDirectoryList().getList();
                chapterName = chapterList.get(chapterIndex - 1).getChapterName();
            }
            // Text updates only when the message view exists. The percent keeps two decimals, so
            // progress 1250 shows 12.50%.
            if (progressDialog.readerMenu.messageText != null && chapterName != null) {
                TrackingEvents.trackEvent("reader_schedule_slide");
                progressDialog.readerMenu.messageText.setText(chapterName);
                progressDialog.readerMenu.percentText.setText(
                        new DecimalFormat("0.00").format(progressDialog.readerMenu.progressSeekBar.getProgress() / 100f) + "%");
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (progressDialog.readerMenu.chapterCount > 0) {
            int chapterIndex = (int) ((progressDialog.readerMenu.progressSeekBar
                    .getProgress() / 10000f) * progressDialog.readerMenu.chapterCount);
            String chapterName = null;
            if (chapterIndex == 0) {
                chapterName = "封面";
            } else {
                List<BookDirectoryInfo> chapterList = progressDialog.readerMenu.bookActivity
                        .getDirectoryList().getList();
                chapterName = chapterList.get(chapterIndex - 1).getChapterName();
            }
            if (chapterName != null) {
                // The popup label joins the integer quotient and the remainder of progress by 100
                // with a dot.
                progressDialog.readerMenu.showProgressPopup(
                        progressDialog.readerMenu.progressSeekBar.getProgress() / 100 + "."
                                + progressDialog.readerMenu.progressSeekBar.getProgress() % 100 + "%",
                        chapterName, progressDialog.primaryColor, progressDialog.accentColor);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The popup is dismissed first, then the slot is recomputed with the same formula. There
        // is no chapter-count guard here, so a zero count yields slot 0.
        progressDialog.readerMenu.dismissProgressPopup();
        float progress = progressDialog.readerMenu.progressSeekBar.getProgress() / 100f;
        int chapterIndex = (int) ((progressDialog.readerMenu.progressSeekBar.getProgress() / 10000f)
                * progressDialog.readerMenu.chapterCount);
        // A jump is requested only when the slot differs from the current chapter number, and
        // pendingReload is raised before it.
        if (chapterIndex != progressDialog.readerMenu.bookActivity.getReadingController()
                .getCurrentChapter().getChapterNum()) {
            BookDialogManager.pendingReload = true;
            progressDialog.readerMenu.bookActivity.jumpToChapter(chapterIndex, "", 0, false, false);
        }
    }
}
