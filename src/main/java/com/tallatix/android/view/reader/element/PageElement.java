/*
 * Abstract base for everything laid out on a reader page. It holds position, horizontal and
 * vertical offsets, size, alignment, font id, layer, a marked flag and an attached text string.
 * Subclasses supply drawing, touch handling, copying, the type code from getType, and text checks
 * and clearing.
 */
package com.tallatix.android.view.reader.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public abstract class PageElement {

    public final static int TYPE_TEXT = 0;
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_SPACE = 2;
    public final static int TYPE_LINE = 3;

    public final static int LAYER_NONE = -1;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_SELECTED = 1;
    public final static int STATE_PRESSED = 2;

    private float x;

    private float y;

    private float offsetX;

    private float offsetY;

    private int layer = LAYER_NONE;

    /**
     * Empty rather than null by default, so a fresh element reports no text to a check such as
     * CharElement.hasText.
     */
    private String text = "";

    private float width;

    private float height;

    private int alignType;

    private String fontId = "";

    private boolean marked;

    public float getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setText(String txt) {
        text = txt;
    }

    public String getText() {
        return text;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * 0 普通，1 居中，2 居右
     */
    public int getAlignType() {
        return alignType;
    }

    public String getFontId() {
        return fontId;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return this.layer;
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Draws with the element's position shifted by the given amounts, as CharElement adds them to
     * its x and y.
     */
    public abstract void drawAt(Canvas canvas, Paint paint, float x, float y);

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract int getType();

    /**
     * Subclasses build a fresh instance that carries this element's content and style.
     */
    public abstract PageElement copy();

    public abstract boolean hasText();

    public abstract void onRecycle();

    public abstract void clearText();

}
