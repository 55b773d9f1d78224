/*
 * Draws the ring and the label on every onDraw, sizing everything from the smaller side of the
 * view. setProgress stores the value and requests a redraw.
 */
package com.tallatix.android.view.reader.view.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度圈: a ring that fills clockwise from the top as the progress goes from 0 to 100, with the
 * percentage in the middle.
 */
public class TasksCompletedView extends View {

    private static final int COLOR_RING = 0xffdddddd;
    private static final int COLOR_PROGRESS = 0xffff4c4c;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public TasksCompletedView(Context context) {
        super(context);
        init();
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(COLOR_PROGRESS);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is one twelfth of the side, at least 1 px, and the radius leaves a stroke's
        // width inside the bounds; a 120 px side gives a 10 px stroke and a radius of 50.
        float stroke = Math.max(size / 12f, 1f);
        ringPaint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        ringPaint.setColor(COLOR_RING);
        canvas.drawOval(oval, ringPaint);
        ringPaint.setColor(COLOR_PROGRESS);
        // The arc starts at -90 degrees (the top) and sweeps by the progress clamped to 0–100, so
        // 25 draws 90 degrees. The label below shows the value unclamped.
        canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(progress, 100)) / 100f, false, ringPaint);

        textPaint.setTextSize(size / 4f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the text's vertical middle on cy; the text
        // size is a quarter of the side, 30 px at 120 px.
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
