/*
 * A TextView that draws a small battery icon followed by the current time, using the reader's text
 * paint so that both match the reading colours. The constructor registers a receiver for battery
 * changes and minute ticks, and the owner must call unregister to release it. Battery geometry is
 * computed once in the constructor, and onDraw only adjusts the width of the fill.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;

public class TimeAndBatteryView extends TextView {
    Paint paint = new Paint();
    /**
     * [0-1]
     */
    protected float batteryLevel;
    int batteryWidth = AppUtil.dpToPx(16);
    int batteryHeight = AppUtil.dpToPx(8);
    RectF bounds = new RectF();
    /**
     * Registered for the whole life of the view. unregister is the only place that releases it.
     */
    BroadcastReceiver receiver;

    private Rect batteryFrame;
    private Rect batteryFill;
    private Rect batteryHead;

    public TimeAndBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        receiver = new BatteryTimeReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(receiver, filter);
        // n and h are the width and height of the battery head, and p is the inset of the fill
        // inside the frame.
        int n = AppUtil.dpToPx(2);
        int h = AppUtil.dpToPx(3);
        int p = AppUtil.dpToPx(1);
        batteryFrame = new Rect(0, 0, batteryWidth, batteryHeight);
        // Built while batteryLevel is still 0. onDraw recomputes the right edge from the current
        // level.
        batteryFill = new Rect(p, p, p - p * 2 + (int) (batteryWidth * batteryLevel), p + batteryHeight - p * 2);
        // The head sits against the right side of the frame, centred vertically: its top is half
        // the frame height minus half the head height.
        batteryHead = new Rect(batteryWidth, batteryHeight / 2 - h / 2, batteryWidth + n, batteryHeight / 2 - h / 2 + h);
    }

    public TimeAndBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAndBatteryView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Copies the reader paint for colour and typeface but keeps this view's own text size.
        float lineHeight = getTextSize();
        paint.set(ReaderFontState.getInstance().textPaint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(lineHeight);
        canvas.save();
        // Centres the battery vertically in the view.
        canvas.translate(0, (getHeight() - batteryHeight) / 2);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(batteryFrame, paint);
        paint.setStyle(Paint.Style.FILL);
        // The fill is skipped at level 0. Otherwise its right edge is width × level minus 1dp, so
        // 50% of 16dp gives 8dp − 1dp.
        if (batteryLevel != 0.0f) {
            batteryFill.right = (int) (batteryWidth * batteryLevel) - AppUtil.dpToPx(1);
            canvas.drawRect(batteryFill, paint);
        }
        canvas.drawRect(batteryHead, paint);
        canvas.restore();
        String pattern = AppUtil.getTimeString();
        paint.setTextAlign(Paint.Align.CENTER);
        // The time is placed in a box as wide as the text and as tall as the view, starting 10dp
        // right of the battery head.
        bounds.set(0, 0, paint.measureText(pattern), getHeight());
        bounds.offset(batteryHead.right + AppUtil.dpToPx(10), 0);
        TeaseUtils.drawCenteredText(pattern, bounds, canvas, paint);

    }

    /**
     * Must be called before the view is discarded, or the context keeps the receiver registered.
     */
    public void unregister() {
        getContext().unregisterReceiver(receiver);
    }

}
