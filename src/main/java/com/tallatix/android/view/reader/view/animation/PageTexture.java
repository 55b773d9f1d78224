/*
 * Holder for a GL page texture's id slot and the page's background color, which the GL animations
 * read to clear each frame.
 */
package com.tallatix.android.view.reader.view.animation;

/**
 * GL 翻页用的一张纹理：纹理号（绑定 GL 后生成）和页面底色。
 */
public class PageTexture {

    private final int[] textureIds;
    private int backgroundColor;

    public PageTexture(int size) {
        // Any positive size gives one id slot, and zero or negative gives an empty array. The ids
        // stay 0 until written through the array that getTextureIds returns.
        textureIds = new int[size > 0 ? 1 : 0];
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int[] getTextureIds() {
        return textureIds;
    }
}
