/*
 * Describes one scrolling comment. id and content are marked @Expose for JSON, while offsetX,
 * textWidth, needDestroy and lineType are animation state that TDDanMuView changes on every frame
 * and reset clears. Two models are equal when their ids match, and the view's contains and indexOf
 * checks depend on this when they match new data against models already shown.
 */
package com.tallatix.android.view.customControls.danmu;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.tallatix.android.common.util.ModelMarker;

@SuppressWarnings("WeakerAccess")
public class DanMuModel implements ModelMarker {

    @Expose
    private int id;
    @Expose
    private String content = " ";
    private int offsetX;
    private int textWidth;
    private boolean needDestroy;
    private int lineType = LINE_ANY;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompactContent() {
        // A blank content gives a single space; otherwise every whitespace character is removed,
        // so " a b\n" gives "ab".
        return TextUtils.isEmpty(content.trim()) ? " " : content.replaceAll("\\s*", "");
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 默认情况下，弹幕的偏移量是0，不出现在视野中，相反
     * 当有偏移量时，说明已经显示在页面中，并且可能没有滚动完全消失
     *
     * @return 是否正在显示
     */
    public boolean isDisplaying() {
        // offsetX only grows through moveBy from 0, so a model stays displaying from its first
        // drawn frame until reset.
        return offsetX != 0;
    }


    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * TDDanMuView draws the text at view width minus offsetX, so a positive step moves the text
     * left by that many pixels.
     */
    public void moveBy(int step) {
        offsetX += step;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
    }

    public boolean isNeedDestroy() {
        return needDestroy;
    }

    /**
     * 重置节点信息
     */
    public void reset() {
        offsetX = 0;
        textWidth = 0;
        needDestroy = false;
        // Returning to LINE_ANY lets the next frame assign the model to whichever row reaches it
        // first.
        lineType = LINE_ANY;
    }

    public void setNeedDestroy(boolean needDestroy) {
        this.needDestroy = needDestroy;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int line) {
        lineType = line;
    }

    @Override
    public String toString() {
        return "DanMuModel{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", offsetX=" + offsetX +
                ", textWidth=" + textWidth +
                ", needDestroy=" + needDestroy +
                '}';
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object obj) {
        DanMuModel that = (DanMuModel) obj;
        // Only ids are compared, so two models with different text but the same id count as one.
        return getId() == that.getId();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + content.hashCode();
        hash = 31 * hash + id;
        return hash;
    }

    /**
     * LINE_ANY marks a model not yet bound to a row; LINE_FIRST and LINE_SECOND are the two rows
     * TDDanMuView draws.
     */
    public static final int LINE_ANY = -1;
    public static final int LINE_FIRST = 1;
    public static final int LINE_SECOND = 2;
}
