/*
 * Base for tap targets drawn on the page, each with bounds in page-container coordinates.
 * drawLabel draws a circle with centered text. hitTest widens the bounds by 10 dp on each side
 * before asking the subclass whether the touch lands inside.
 */
package com.tallatix.android.view.reader.view.marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.reader.view.tease.ParagraphInfo;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

public abstract class MarkerBase{

    /**
     * Converted from dp once, when the class loads.
     */
    public static final int circleSize = AppUtil.dpToPx(13.0F);
    public static final int strokeWidth = AppUtil.dpToPx(1.0F);
    public static final int totalSize = circleSize + strokeWidth;
    /**
     * Negative, so inset enlarges the rectangle: a 13 dp wide bound becomes a 33 dp wide hit area.
     */
    public static final int insetMargin = -AppUtil.dpToPx(10.f);
    int textSize = AppUtil.dpToPx(7.0F);
    int color;
    public ParagraphInfo container;
    RectF bounds;// 相对于pagecontainer坐标

    RectF hitRect;

    public MarkerBase(RectF bound, ParagraphInfo container) {
        this.bounds = bound;
        this.container = container;
        // The label color is fixed when the marker is built, so a later night-mode switch does not
        // change it; -1 is opaque white.
        if (TeaseWindow.getInstance().isNightMode()) {
            color = -14540254;
        }else{
            color = -1;
        }
    }

    /**
     * The circle is drawn with the paint's existing style and color. The paint is then left in
     * fill style with the label color and text size.
     */
    public void drawLabel(String string, Canvas c, Paint paint) {
        drawCircle(c, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(textSize);
        TeaseUtils.drawCenteredText(string, bounds, c, paint);
    }

    //相对于pagecontainer坐标
    public boolean hitTest(float x, float y, View pageContainer) {
        // Rebuilt from the current bounds on each call; every subclass onHit reads hitRect, so
        // onHit must be reached only through here.
        this.hitRect = new RectF(bounds);
        hitRect.inset(insetMargin, insetMargin);
        return onHit(x, y, pageContainer);
    }

    public void setBounds(RectF bounds) {
        // Copies into the existing rectangle, so whoever supplied it to the constructor or got it
        // from getBounds sees the change.
        this.bounds.set(bounds);
    }

    public RectF getBounds() {
        return bounds;
    }

    abstract boolean onHit(float x, float y, View pageContainer);

    public void drawCircle(Canvas canvas, Paint paint){
        paint.setAntiAlias(true);
        // The radius is half the bounds height, so a bound wider than it is tall still gets a
        // round circle.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), (bounds.bottom-bounds.top)/2, paint);
    }
}
