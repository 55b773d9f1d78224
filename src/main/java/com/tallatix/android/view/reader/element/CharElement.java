/*
 * A single drawable character on a page, with an optional size delta and bold and highlight state.
 * Both draw methods paint it as a one-character string at its position plus the vertical offset,
 * and drawAt also shifts it by the given offsets. A non-empty text value marks the character: it
 * forces a paint copy and a fixed grey colour, and it makes isHighlighted return true.
 */
package com.tallatix.android.view.reader.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

public class CharElement extends PageElement {

    private char character;
    private float fontSizeDelta;
    private boolean bold = false;
    private boolean highlighted = false;
    private boolean italic = false;
    private boolean forcedBreak = false;

    public void setFontSizeDelta(float delta) {
        this.fontSizeDelta = delta;
    }

    public float getFontSizeDelta() {
        return this.fontSizeDelta;
    }

    public int measureWidth(Paint paint) {
        return 0;
    }

    public void setCharacter(char c) {
        character = c;
    }

    public char getCharacter() {
        return character;
    }

    @Override
    public int getType() {
        return TYPE_TEXT;
    }

    @Override
    public void draw(Canvas c, Paint paint) {
        // The caller's paint is copied only when a change is needed, so size, typeface or colour
        // changes never alter the shared paint passed in.
        Paint tempPaint;
        if (0 != fontSizeDelta || bold || hasText()) {
            tempPaint = new Paint(paint);
        } else {
            tempPaint = paint;
        }
        if (0 != fontSizeDelta) {
            // The delta is added to the incoming size; for example, 16 with a delta of 2 draws at
            // 18.
            tempPaint.setTextSize(paint.getTextSize() + fontSizeDelta);
        }
        if (bold) {
            tempPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        }
        if (hasText()) {
            tempPaint.setColor(0xFF777777);
        }

        c.drawText(character + "", getX(), getY() + getOffsetY(), tempPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public PageElement copy() {
        // The copy carries the character, size delta, layer, style flags, vertical offset and
        // text.
        PageElement element = new CharElement();
        ((CharElement) element).setCharacter(character);
        ((CharElement) element).setFontSizeDelta(fontSizeDelta);
        element.setLayer(getLayer());
        ((CharElement) element).setBold(bold);
        ((CharElement) element).setHighlighted(highlighted);
        ((CharElement) element).setItalic(italic);
        element.setOffsetY(this.getOffsetY());
        element.setText(this.getText());
        return element;
    }

    @Override
    public void drawAt(Canvas canvas, Paint paint, float offsetX, float offsetY) {
        // Same paint handling as draw; the offsets only move where the glyph lands.
        Paint tempPaint;
        if (0 != fontSizeDelta || bold || hasText()) {
            tempPaint = new Paint(paint);
        } else {
            tempPaint = paint;
        }
        if (0 != fontSizeDelta) {
            tempPaint.setTextSize(paint.getTextSize() + fontSizeDelta);
        }
        if (bold) {
            tempPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        }
        if (hasText()) {
            tempPaint.setColor(0xFF777777);
        }
        canvas.drawText(character + "", getX() + offsetX, getY() + getOffsetY() + offsetY, tempPaint);
    }

    @Override
    public boolean hasText() {
        // Null and empty both count as no text, since clearText stores null while the default is
        // an empty string.
        String s = getText();
        return null != s && s.length() > 0;
    }

    @Override
    public void onRecycle() {
    }

    /**
     * 强制换行（空行）
     */
    public boolean isForcedBreak() {
        return forcedBreak;
    }

    public void setForcedBreak(boolean forcedBreak) {
        this.forcedBreak = forcedBreak;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isBold() {
        return bold;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        String s = getText();
        // Non-empty text overrides the stored flag and reports highlighted.
        return null != s && s.length() > 0 ? true : highlighted;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isItalic() {
        return this.italic;
    }

    @Override
    public void clearText() {
        // Stores null rather than an empty string, and hasText treats both as empty.
        this.setText(null);
    }

}
