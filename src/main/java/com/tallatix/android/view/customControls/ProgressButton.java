/*
 * Draws itself from two values, set by setText and setProgress, each of which invalidates the
 * view. The track is a rounded rectangle as tall as the view with fully round ends. The progress
 * fill is the same shape clipped to a share of the width, and the text is centred on top. Progress
 * is stored as given and clamped only when drawn.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 任务进度按钮: a rounded button whose fill grows with the progress (0 to 100) and which shows a
 * line of text over it.
 */
public class ProgressButton extends View {

    private static final int COLOR_TRACK = 0xfff2f2f2;
    private static final int COLOR_PROGRESS = 0xfffc6f89;
    private static final int COLOR_TEXT = 0xff666666;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String text = "";
    private int progress;

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        // The 12 sp text size is converted to pixels for this display once, because nothing
        // changes it later.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * 设置按钮文字
     */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /**
     * 设置进度, 0-100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(COLOR_TRACK);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Progress past 100 draws as a full bar.
        float fraction = Math.max(0, Math.min(progress, 100)) / 100f;
        if (fraction > 0) {
            canvas.save();
            // Clipping the whole rounded shape keeps the fill's left end round while its right
            // edge stays straight. Example: width 200 and progress 30 clip the fill at 60 px.
            // Progress below 0 draws no fill.
            canvas.clipRect(0, 0, getWidth() * fraction, getHeight());
            paint.setColor(COLOR_PROGRESS);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }

        paint.setColor(COLOR_TEXT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting the mean of ascent (negative) and descent centres the glyphs vertically.
        // With ascent -30 and descent 8, the baseline lands 11 px below the middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, paint);
    }
}
