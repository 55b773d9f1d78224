/*
 * An EditText that paints a light grey rule at each line-height step before the text is drawn. It
 * draws enough rules to fill the inner height or to cover every text line, whichever is more.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带横线的输入框: a ruled line is drawn under every text line, and on down to the bottom of the
 * box, like lined paper.
 */
public class EditTextLineView extends EditText {

    private final Paint linePaint = new LineViewPaint(this, Paint.ANTI_ALIAS_FLAG);

    public EditTextLineView(Context context) {
        super(context);
        // The colour is set in each constructor, since neither one calls the other.
        linePaint.setColor(0xffdddddd);
    }

    public EditTextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xffdddddd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        // Example: 280 px of inner height and a 40 px line height give 7 rules. Text of 9 lines
        // gives 9, so rules continue under text that runs past the box.
        int count = Math.max(getLineCount(), (getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < count; i++) {
            // Baselines follow the text layout; beyond the last text line they keep the line
            // height.
            int baseline = getPaddingTop() + (i + 1) * lineHeight;
            // A 1 px rule whose bottom edge is at the step. It is drawn before super.onDraw so the
            // text paints over it.
            canvas.drawRect(left, baseline - 1, right, baseline, linePaint);
        }
        super.onDraw(canvas);
    }
}
