/*
 * Canvas curl effect. The bottom page is drawn whole, the top page is clipped to the area left of
 * the fold, and a strip of background color plus a fading shadow marks the curled edge.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 仿真翻页（画布）：上层页从右边卷起，卷起的背面用纸张底色填充，折痕处带阴影，露出下一页。
 */
public class FlipAnimationWithBg extends PageAnimation {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlipAnimationWithBg(int width, int height, int bgColor) {
        super(width, height);
        backPaint.setColor(bgColor);
    }

    @Override
    protected void drawFlip(Canvas canvas, Bitmap top, Bitmap bottom, float offset) {
        if (bottom != null) {
            canvas.drawBitmap(bottom, 0, 0, null);
        }
        // 折痕位置：上层页从右边卷起 offset，背面宽 offset / 2
        float fold = width - offset;
        if (top != null) {
            canvas.save();
            canvas.clipRect(0, 0, fold, height);
            canvas.drawBitmap(top, 0, 0, null);
            canvas.restore();
        }
        // With width 1080 and offset 400, the fold is at 680 and the back strip covers 480..680 in
        // backPaint's color. The shadow spans 680..710 because it is capped at 30 pixels.
        float back = offset / 2;
        canvas.drawRect(fold - back, 0, fold, height, backPaint);
        float shadow = Math.min(back, 30);
        // At offset 0 the back width is 0, so no shadow is drawn. The gradient is rebuilt on every
        // frame because its position depends on fold.
        if (shadow > 0) {
            shadowPaint.setShader(new LinearGradient(fold, 0, fold + shadow, 0,
                    Color.argb(96, 0, 0, 0), Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawRect(fold, 0, fold + shadow, height, shadowPaint);
        }
    }
}
