/*
 * Holds one line of page elements and places them along the line by alignment and gap settings.
 * Setters fill in start, end, indent, the gaps and the values copied onto each element. layout
 * then picks a gap for the chosen alignment and gives each element its position by advancing a
 * cursor by each element's getOffsetX plus the gap. drawUnderlines draws the elements and joins
 * runs of highlighted or underlined text into single lines, while toString and releaseAll walk the
 * same list.
 */
package com.tallatix.android.view.reader.element;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tallatix.android.common.util.AppUtil;

import java.util.ArrayList;

/**
 * 页面布局管理，负责页面内文本、图片等内容的排版
 */
public class PageLayout {

    // 对齐方式
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_JUSTIFY = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_CENTER = 3;

    /** 为true时不执行layout操作 */
    private boolean layoutLocked = false;
    private boolean wrapped = false;
    /** 是否限制间距不超过基准间距 */
    private boolean limitSpacing = false;
    private int lineNumber;
    private float indent = 0;
    private float lineSpacing = 0;
    private float end = 0;
    private float start = 0;
    private float left = 0;
    /**
     * Starting position of the first element; layout writes its alignment shift back into this
     * field, so a second call starts from the shifted value.
     */
    private float offsetY = 0;
    private float containerWidth = 0;
    /** 元素间距 */
    private float lineGap = 0;
    /** 基准间距 */
    private float baseGap = 0;
    private int columnCount = 0;
    private int alignment = 0;
    private boolean pending;
    private float top = 0;
    private float height = 0;

    /**
     * getElements returns this list itself, so changes made by callers change this layout.
     */
    private ArrayList<PageElement> elements = new ArrayList<PageElement>();

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int number) {
        lineNumber = number;
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setLayoutLocked(boolean locked) {
        layoutLocked = locked;
    }

    public boolean isLayoutLocked() {
        return layoutLocked;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public void setLimitSpacing(boolean limitSpacing) {
        this.limitSpacing = limitSpacing;
    }

    public boolean isLimitSpacing() {
        return limitSpacing;
    }

    /**
     * layout handles the four ALIGN_ values. Any other value skips the gap rules and places
     * elements from offsetY using baseGap.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setLineGap(float gap) {
        this.lineGap = gap;
        // 传过来的值同时赋给了基准间距
        baseGap = gap;
    }

    public float getLineGap() {
        return lineGap;
    }

    public void setLineSpacing(float spacing) {
        this.lineSpacing = spacing;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public float getEnd() {
        return end;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getStart() {
        return start;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * 本行在章节里占的字数
     */
    public int getTextLength() {
        // Counts one per element, whatever each element holds.
        return getElementCount();
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setContainerWidth(float width) {
        containerWidth = width;
    }

    public float getContainerWidth() {
        return containerWidth;
    }

    public void setIndent(float indent) {
        this.indent = indent;
    }

    public float getIndent() {
        return indent;
    }

    /*
     * 添加layout里面显示的内容
     */
    public void addElement(PageElement e) {
        elements.add(e);
    }

    /**
     * 移除指定位置的元素
     *
     * @param index
     */
    public void removeElement(int index) {
        // Callers must pass a non-negative index: indexes at or past the end are ignored, but
        // ArrayList.remove throws for negative ones.
        if (elements != null && index < elements.size()) {
            elements.remove(index);
        }
    }

    public ArrayList<PageElement> getElements() {
        return elements;
    }

    public PageElement getElement(int index) {
        return elements.get(index);
    }

    public int getElementCount() {

        return elements.size();
    }

    public boolean isPending() {

        return pending;
    }

    public void setPending(boolean pending) {

        this.pending = pending;
    }

    /*
     * 根据对齐方式和间距，依次计算各元素的位置
     */
    public void layout() {

        if (!layoutLocked) {
            float begin = start + indent;
            int size = getElementCount();
            // 行间距设置成了基准间距
            lineGap = baseGap;

            // Each case may shrink lineGap so the line fits between begin and end; resetting to
            // baseGap first keeps an earlier shrink from carrying over. Lines of zero or one
            // element keep baseGap, except when begin >= end sets it to 0.
            switch (alignment) {
                case PageLayout.ALIGN_JUSTIFY:
                    // For start 0, indent 20, end 320, six elements and baseGap 70, the line would
                    // need 5 * 70 + 20 = 370 > 320, so the gap becomes (320 - 20) / 5 = 60; a gap
                    // that already fits is kept.
                    if (begin >= end)
                        lineGap = 0;
                    else if (size - 1 > 0 && (size - 1) * lineGap + begin > end)
                        lineGap = (end - begin) / (size - 1);

                    offsetY += indent;
                    break;
                case PageLayout.ALIGN_CENTER:
                    if (size - 1 > 0 && (size - 1) * lineGap + begin > end)
                        lineGap = (end - begin) / (size - 1);

                    // Centring uses start rather than begin: with start 0, end 300, four elements
                    // and gap 10, the shift is (300 - 30) / 2 = 135.
                    offsetY += (end - (start + (size - 1) * lineGap)) / 2;
                    break;
                case PageLayout.ALIGN_LEFT:
                    if (begin >= end)
                        lineGap = 0;
                    else {
                        // Unlike justify, the gap is always spread over the whole span, growing as
                        // well as shrinking, unless limitSpacing caps it at baseGap. For begin 20,
                        // end 320 and six elements the gap is 60, or 40 when capped with a baseGap
                        // of 40.
                        if (size - 1 > 0)
                            lineGap = (end - begin) / (size - 1);
                        if (limitSpacing && lineGap > baseGap)
                            lineGap = baseGap;

                    }
                    offsetY += indent;
                    break;
                case PageLayout.ALIGN_RIGHT:
                    if (size - 1 > 0 && (size - 1) * lineGap + begin > end)
                        lineGap = (end - begin) / (size - 1);
                    // Shifts by end minus the span measured from start, so with start 0, end 300,
                    // four elements and gap 10 the line moves by 270.
                    offsetY = offsetY + end - (start + (size - 1) * lineGap);
                    break;
            }

            // 遍历一个ArrayList里面的所有内容
            float cur = offsetY;
            // Each element gets offsetY set to left, y set to containerWidth and x set to the
            // running cursor, which then advances by its getOffsetX plus lineGap. Two elements
            // with getOffsetX 30 and gap 10, starting at 20, get x values of 20 and 60.
            for (int i = 0; i < size; i++) {
                PageElement e = elements.get(i);
                e.setOffsetY(left);
                e.setY(containerWidth);
                e.setX(cur);
                cur += e.getOffsetX() + lineGap;
            }
        }
    }

    /**
     * Sets only each element's y to containerWidth, leaving x and the gap as the last layout left
     * them; unlike layout, it runs even while layoutLocked is set.
     */
    public void applyWidth() {

        int size = getElementCount();
        for (int i = 0; i < size; i++) {
            PageElement e = elements.get(i);
            e.setY(containerWidth);
        }
    }

    /**
     * Draws every element and underlines runs of consecutive highlighted CharElements or
     * underlined TextElements, mixed types included. Each run gets one 1.5 dp line, 4 dp below the
     * element's y + getOffsetY, from the first element's x to the last element's x + getOffsetX.
     * Any other element closes the current run, and a run still open after the loop is drawn at
     * the end.
     */
    public void drawUnderlines(Canvas c, Paint p) {
        float delta = AppUtil.dpToPx(4.0F);
        p.setStrokeWidth(AppUtil.dpToPx(1.5f));
        int size = getElementCount();
        // A value of -1 means no run is open.
        float bx = -1f, by = -1f;
        float ex = -1f, ey = -1f;
        for (int i = 0; i < size; i++) {
            PageElement e = elements.get(i);
            e.draw(c, p);

            if ((e instanceof CharElement)) {
                CharElement charElement = (CharElement) e;
                if (charElement.isHighlighted())
                    if (-1f == bx) {
                        bx = charElement.getX();
                        by = charElement.getY() + charElement.getOffsetY()
                                + delta;
                        ex = charElement.getX() + charElement.getOffsetX();
                        ey = charElement.getY() + charElement.getOffsetY()
                                + delta;
                    } else {
                        ex = charElement.getX() + charElement.getOffsetX();
                        ey = charElement.getY() + charElement.getOffsetY()
                                + delta;
                    }
                else if (-1f != bx) {
                    c.drawLine(bx, by, ex, ey, p);
                    bx = -1f;
                    by = -1f;
                    ex = -1f;
                    ey = -1f;
                }
            } else if ((e instanceof TextElement)) {
                TextElement textElement = (TextElement) e;
                if (textElement.isUnderline())
                    if (-1f == bx) {
                        bx = textElement.getX();
                        by = textElement.getY() + textElement.getOffsetY()
                                + delta;
                        ex = textElement.getX() + textElement.getOffsetX();
                        ey = textElement.getY() + textElement.getOffsetY()
                                + delta;
                    } else {
                        ex = textElement.getX() + textElement.getOffsetX();
                        ey = textElement.getY() + textElement.getOffsetY()
                                + delta;
                    }
                else if (-1f != bx) {
                    c.drawLine(bx, by, ex, ey, p);
                    bx = -1f;
                    by = -1f;
                    ex = -1f;
                    ey = -1f;
                }
            } else if (-1f != bx) {
                c.drawLine(bx, by, ex, ey, p);
                bx = -1f;
                by = -1f;
                ex = -1f;
                ey = -1f;
            }
        }

        if (-1f != bx)
            c.drawLine(bx, by, ex, ey, p);
    }

    /**
     * 将当前内容转成String类型返回
     */
    @Override
    public String toString() {
        // Joins each CharElement's character and each TextElement's content, skipping other
        // element types; at the first null element it returns what has been built so far.
        String result = "";
        int size = getElementCount();

        for (int i = 0; i < size; i++) {
            if (elements.get(i) == null)
                return result;
            if (elements.get(i) instanceof CharElement)
                result += ((CharElement) elements.get(i)).getCharacter();
            else if (elements.get(i) instanceof TextElement) {
                result += ((TextElement) elements.get(i)).getContent();
            }
        }

        return result;
    }

    /**
     * Calls clearText on every element but leaves them all in the list.
     */
    public void releaseAll() {
        int size = getElementCount();
        for (int i = 0; i < size; i++) {
            elements.get(i).clearText();
        }
    }
}
