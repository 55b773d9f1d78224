/*
 * Outlined rounded-rectangle marker with an 11 dp label and no paragraph; a hit calls
 * TeaseWindow's toggleDanMu.
 */
package com.tallatix.android.view.reader.view.marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

public class RoundRectMarker extends MarkerBase {



    public RoundRectMarker(RectF bound) {
        super(bound, null);
        textSize = AppUtil.dpToPx(11.0F);
    }

    @Override
    public boolean onHit(float x, float y, View pageContainer) {
        boolean hitHandler = false;
        if (hitRect.contains(x, y) ) {
            TeaseWindow.getInstance().toggleDanMu();
            hitHandler = true;
        }
        return hitHandler;
    }

    /**
     * Passed straight to drawRoundRect, so it is in pixels and not scaled by density.
     */
    private int cornerRadius = 10;
    @Override
    public void drawCircle(Canvas canvas, Paint paint){
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AppUtil.dpToPx(1.0F));
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        // drawLabel calls this before setting the text color, so saving the stroke color here
        // makes the label use the outline's color.
        color = paint.getColor();
    }

}
