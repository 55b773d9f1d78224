/*
 * Slide page turn: the top page moves left by offset, and the bottom page follows directly to its
 * right.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 平滑翻页：两页并排左右滑动。
 */
public class FlipAnimation extends PageAnimation {

    public FlipAnimation(int width, int height) {
        super(width, height);
    }

    @Override
    protected void drawFlip(Canvas canvas, Bitmap top, Bitmap bottom, float offset) {
        if (top != null) {
            // For width 1080 and offset 300, top is drawn at x = -300 and bottom at x = 780. A
            // null bitmap is simply skipped.
            canvas.drawBitmap(top, -offset, 0, null);
        }
        if (bottom != null) {
            canvas.drawBitmap(bottom, width - offset, 0, null);
        }
    }
}
