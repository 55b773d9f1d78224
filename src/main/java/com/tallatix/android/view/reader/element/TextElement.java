/*
 * Draws a single string at the element's position plus its vertical offset, and copy makes a new
 * element with the same content and styling. draw and drawAt apply the same paint changes, with
 * drawAt shifting the point by the given deltas.
 */
package com.tallatix.android.view.reader.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * A page element that draws content, optionally resized, bold or grey.
 */
public class TextElement extends PageElement {
	private float textSizeDelta;
	private String content = "";
	private boolean bold = false;
	private boolean underline = false;

	public void setTextSizeDelta(float delta) {
		this.textSizeDelta = delta;
	}

	public float getTextSizeDelta() {
		return this.textSizeDelta;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		Paint drawPaint = paint;
		// The caller's paint is copied before any change, so the size, typeface and colour set
		// below never leak into other elements drawn with it.
		if ((0 != this.textSizeDelta) || bold || hasText()) {
			drawPaint = new Paint(paint);
		}
		if (0 != this.textSizeDelta) {
			// The delta is added to the incoming size; for example, a size of 30 and a delta of -4
			// draws at 26.
			drawPaint.setTextSize(paint.getTextSize() + this.textSizeDelta);
		}
		if (bold) {
			drawPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		}
		if (this.hasText()) {
			// Elements whose getText is non-empty are drawn in a fixed grey; content is still the
			// string drawn.
			drawPaint.setColor(0xFF777777);
		}
		canvas.drawText(this.content, getX(), getY() + this.getOffsetY(), drawPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public PageElement copy() {
		// Position is not passed on here; content, size delta, layer, bold, underline, vertical
		// offset and text are.
		TextElement text = new TextElement();
		text.setContent(content);
		text.setTextSizeDelta(textSizeDelta);
		text.setLayer(getLayer());
		text.setBold(bold);
		text.setUnderline(underline);
		text.setOffsetY(getOffsetY());
		text.setText(getText());

		return text;
	}

	@Override
	public void drawAt(Canvas canvas, Paint paint, float deltaX, float deltaY) {
		Paint drawPaint = paint;
		// Same paint handling as draw; only the drawing point differs.
		if ((0 != this.textSizeDelta) || bold || hasText()) {
			drawPaint = new Paint(paint);
		}
		if (0 != this.textSizeDelta) {
			drawPaint.setTextSize(paint.getTextSize() + this.textSizeDelta);
		}
		if (bold) {
			drawPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		}
		if (this.hasText()) {
			drawPaint.setColor(0xFF777777);
		}
		canvas.drawText(this.content, getX() + deltaX, getY() + this.getOffsetY() + deltaY, drawPaint);
	}

	@Override
	public boolean hasText() {
		// True only for non-null, non-empty text; this is also what turns the grey colour on.
		String text = getText();
		return ((text != null) && (text.length() > 0));
	}

	@Override
	public void onRecycle() {
		return;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isBold() {
		return this.bold;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean isUnderline() {
		return this.underline;
	}

	@Override
	public void clearText() {
		// After this, draw passes a null content to drawText.
		content = null;
		setText((String)null);
	}
}
