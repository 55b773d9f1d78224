/*
 * A Paint preset to FILL style for drawing a TaduTabStrip indicator; the flags pass straight to
 * Paint.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Paint;

class TabStripIndicatorPaint extends Paint {

    final TaduTabStrip	strip;

    TabStripIndicatorPaint(final TaduTabStrip strip, final int flags) {
        super(flags);

        this.strip = strip;
        setStyle(Paint.Style.FILL);
    }
}
