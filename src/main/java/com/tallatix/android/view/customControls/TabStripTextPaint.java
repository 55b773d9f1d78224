/*
 * A TextPaint with centre alignment, so the x given to drawText marks the middle of the text; the
 * flags pass to TextPaint.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Paint;
import android.text.TextPaint;

class TabStripTextPaint extends TextPaint {

    final TaduTabStrip	strip;

    TabStripTextPaint(final TaduTabStrip strip, final int flags) {
        super(flags);

        this.strip = strip;
        setTextAlign(Paint.Align.CENTER);
    }
}
