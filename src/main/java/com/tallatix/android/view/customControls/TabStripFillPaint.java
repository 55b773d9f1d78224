/*
 * A Paint preset to FILL style that keeps a reference to its TaduTabStrip; the flags pass straight
 * to Paint.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Paint;

class TabStripFillPaint extends Paint {

    final TaduTabStrip	strip;

    TabStripFillPaint(final TaduTabStrip strip, final int flags) {
        super(flags);

        this.strip = strip;
        setStyle(Paint.Style.FILL);
    }
}
