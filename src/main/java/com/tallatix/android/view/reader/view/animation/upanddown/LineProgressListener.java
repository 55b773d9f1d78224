/*
 * Keeps the reader header in step with the top visible line, showing a title and a progress
 * percentage. Books without a file path are handled per chapter, with progress inside the current
 * chapter. Books with a path show the file's base name and progress through the whole book.
 * lastChapterName and lastPercent cache what is shown, so in the per-chapter branch the views are
 * rewritten only when the text changes.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.text.TextUtils;
import android.view.View;

import java.text.DecimalFormat;

class LineProgressListener implements UpAndDownExpandableListView.LineListener {
    final UpAndDownView view;
    String lastChapterName = "";
    /**
     * Formats a ratio as a percentage with two decimals, e.g. 0.4567 becomes 45.67%.
     */
    DecimalFormat percentFormat = new DecimalFormat("#0.00%");
    String lastPercent = "";

    LineProgressListener(UpAndDownView view) {
        this.view = view;
    }

    @Override
    public void onLineChanged(Line line) {
        if (null != view.bookInfo) {
            if (TextUtils.isEmpty(view.bookInfo.getBookPath())) {
                // A null line, an unnamed chapter or chapter number 0 hides the header and clears
                // both caches, so the next real chapter is drawn again.
                if (null == line || null == line.getChapter().chapterName || line.getChapter().chapterNum == 0) {
                    lastChapterName = "";
                    lastPercent = "";
                    view.titleView.setVisibility(View.GONE);
                    view.batteryView.setVisibility(View.GONE);
                    view.teaseButton.setVisibility(View.INVISIBLE);
                } else {
                    view.teaseButton.setVisibility(View.VISIBLE);
                    float per = (float) line.getPosition() / line.getChapter().size;
                    // Position can exceed the chapter size, so the ratio is capped at 100%.
                    if (per > 1)
                        per = 1.0f;
                    String p = percentFormat.format(per);
                    if (!line.getChapter().chapterName.equals(lastChapterName)) {
                        view.titleView.setVisibility(View.VISIBLE);
                        lastChapterName = line.getChapter().chapterName;
                        view.setTitle(lastChapterName);
                    }
                    if (!p.equals(lastPercent)) {
                        view.batteryView.setVisibility(View.VISIBLE);
                        lastPercent = p;
                        view.batteryView.setText(p);
                    }
                }
            } else {
                if (null == line) {
                    view.titleView.setText("");
                    view.batteryView.setText("");
                } else {
                    // The base name is derived once and then cached: for "dir/novel.txt" start is
                    // 4 and end is 9, giving "novel"; with no dot after the last slash the whole
                    // tail is kept.
                    if (TextUtils.isEmpty(lastChapterName)) {
                        String bookName = view.bookInfo.getBookPath();
                        int start = 0, end = bookName.length();

                        if (bookName.contains("/")) start = bookName.lastIndexOf("/") + 1;
                        if (bookName.lastIndexOf(".") >= start) end = bookName.lastIndexOf(".");

                        lastChapterName = view.bookInfo.getBookPath().substring(start, end);
                    }

                    view.setTitle(lastChapterName);

                    // Unlike the per-chapter branch, this one rewrites the percentage on every
                    // call.
                    lastPercent = percentFormat.format((float) line.getPosition() / line.getBook().length);
                    view.batteryView.setText(lastPercent);
                }
            }
        }

    }
}
