/*
 * Contract that a local-book reader implements for progress and bookmarks: saving, release, file
 * size, read count and percent, current line text, end position and the bookmark icon.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Bitmap;

/**
 * 本地书阅读进度与书签：保存进度到书架、读到的位置和比例、当前页是否有书签。
 */
public interface BookmarkProvider {

    void saveBookmark(boolean save);

    void onRelease();

    int getFileSize();

    int getReadCount();

    float getReadPercent();

    boolean hasBookmarkRecord();

    String getLineText();

    int getEndPosition();

    Bitmap getBookmarkIcon();
}
