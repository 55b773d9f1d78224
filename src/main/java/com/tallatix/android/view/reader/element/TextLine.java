/*
 * Holds one laid-out line of a page (its left edge, width, character gap, indent and the
 * characters it contains) and turns them into a position for each character. Callers set the
 * geometry and flags first, then call complete(), or call updatePositions() again after the line's
 * top moves. Both walk the elements once and write x, y, offsetX and offsetY on each. Alignment
 * type 3 spreads the spare width over the gaps unless the line ends a paragraph. Type 2 pushes the
 * text against the right edge, and any other case starts after the indent with the fixed gap.
 */
package com.tallatix.android.view.reader.element;

/**
 * 排版出的一行：左边距、顶端、宽度、字间距、缩进和行内的字。complete() 按对齐方式给每个字定下
 * 横坐标；纵坐标为行顶，加上行高（offsetY）即基线。
 */
public class TextLine extends PageLayout {

    private float width;
    private float charGap;
    private boolean indent;
    private float indentWidth;
    private boolean emptyLine;
    private boolean paragraphEnd;
    /** 0 未定，1 左对齐（段末行），2 居右，3 两端对齐 */
    private int alignType;
    private boolean chapterEnd;
    /**
     * Total width of the line's text as set by the caller; only the right-aligned branch of
     * updatePositions reads it.
     */
    private float textWidth;
    /**
     * Reported both by getCharCount and by getTextLength, so the line's text length is whatever
     * the caller stored here, not the element count.
     */
    private int charCount;

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setCharGap(float charGap) {
        this.charGap = charGap;
    }

    public void setIndent(boolean indent) {
        this.indent = indent;
        // 段首的行记为换段行；排版时缩进可能又被取消，它仍是段首
        if (indent) {
            setWrapped(true);
        }
    }

    public boolean isIndent() {
        return indent;
    }

    public void setIndentWidth(float indentWidth) {
        this.indentWidth = indentWidth;
    }

    public float getIndentWidth() {
        return indentWidth;
    }

    public void setEmptyLine(boolean emptyLine) {
        this.emptyLine = emptyLine;
    }

    public void setParagraphEnd(boolean paragraphEnd) {
        this.paragraphEnd = paragraphEnd;
    }

    public int getAlignType() {
        return alignType;
    }

    public void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    public void setChapterEnd(boolean chapterEnd) {
        this.chapterEnd = chapterEnd;
    }

    public boolean isChapterEnd() {
        return chapterEnd;
    }

    /**
     * 排到了章节（或本页能放下的内容）的最后
     */
    public boolean isLastLine() {
        return chapterEnd;
    }

    /**
     * 行里有标记过的字
     */
    public boolean hasMark() {
        for (int i = 0; i < getElementCount(); i++) {
            if (getElement(i).isMarked()) {
                return true;
            }
        }
        return false;
    }

    public void setTextWidth(float textWidth) {
        this.textWidth = textWidth;
    }

    public int getCharCount() {
        return charCount;
    }

    public void setCharCount(int charCount) {
        this.charCount = charCount;
    }

    @Override
    public int getTextLength() {
        return charCount;
    }

    /**
     * 行排完：段落中间的行两端对齐，段末行靠左，居右的行靠右。
     */
    public void complete() {
        updatePositions();
    }

    /**
     * 按当前的顶端重新计算每个字的位置
     */
    public void updatePositions() {
        int size = getElementCount();
        float x = getLeft() + indentWidth;
        float gap = charGap;
        // Justify example: width 300, indentWidth 20, three characters 80 wide each, so used is
        // 240 and gap is (300 - 20 - 240) / 2 = 20. A single character or a paragraph-ending line
        // keeps charGap, and size > 1 also keeps the division away from zero.
        if (size > 1 && alignType == 3 && !paragraphEnd) {
            float used = 0;
            for (int i = 0; i < size; i++) {
                used += getElement(i).getWidth();
            }
            gap = (width - indentWidth - used) / (size - 1);
            // When the characters are wider than the room left, the gap stops at 0 instead of
            // going negative and pulling characters back over each other.
            if (gap < 0) {
                gap = 0;
            }
        } else if (alignType == 2) {
            // Right alignment starts from the right edge and ignores the indent. Example: width
            // 300, textWidth 240, charGap 5, three characters gives x = left + 300 - 240 - 10 =
            // left + 50, and gap stays charGap.
            x = getLeft() + width - textWidth - charGap * (size - 1);
        }
        // 字的 y 取行顶，offsetY 取行高，画在两者之和（基线）上
        for (int i = 0; i < size; i++) {
            PageElement e = getElement(i);
            e.setX(x);
            e.setY(getTop());
            e.setOffsetY(getHeight());
            // offsetX carries each character's own width.
            e.setOffsetX(e.getWidth());
            x += e.getWidth() + gap;
        }
    }
}
