/*
 * Extends chapter info with a line position inside the chapter, namely an index, an offset and a
 * length, all zero by default, which the copy constructor carries over along with the base fields.
 */
package com.tallatix.android.view.reader.element;

import com.tallatix.android.model.ChapterInfo;

public class ChapterSegment extends ChapterInfo {

    private int lineIndex = 0;

    private int lineLength = 0;

    private int lineOffset = 0;

    public ChapterSegment() {}

    /**
     * Built from plain chapter info, so the three line fields stay zero.
     */
    public ChapterSegment(ChapterInfo chapter) {
        super(chapter);
    }

    public ChapterSegment(ChapterSegment chapter) {
        super(chapter);
        this.lineOffset = chapter.getLineOffset();
        this.lineIndex = chapter.getLineIndex();
        this.lineLength = chapter.getLineLength();
    }

    public ChapterSegment(String bookId, String chapterId, int order, int size) {
        super(bookId, chapterId, order, size);
    }

    public void setLineIndex(int index) {
        this.lineIndex = index;
    }

    public int getLineIndex() {
        return this.lineIndex;
    }

    public void setLineOffset(int offset) {
        this.lineOffset = offset;
    }

    public int getLineOffset() {
        return this.lineOffset;
    }

    public void setLineLength(int length) {
        this.lineLength = length;
    }

    public int getLineLength() {
        return this.lineLength;
    }

    public boolean isChapterEnd() {
        // True only when the superclass chapter offset plus this line length reaches the size
        // exactly; for example, offset 4000, length 1000 and size 5000 give true, while any
        // overshoot gives false.
        return getChapterOffset() + lineLength == getSize();
    }

    public boolean isChapterStart() {
        return getChapterOffset() == 0;
    }

}
