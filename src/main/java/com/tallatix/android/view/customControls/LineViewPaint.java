/*
 * Paint built with the given flags and preset to fill style; the line view is only kept as a
 * reference.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Paint;

class LineViewPaint extends Paint {
    final EditTextLineView view;

    LineViewPaint(EditTextLineView view,
            int flags){
        super(flags);
        this.view = view;
        setStyle(Paint.Style.FILL);
    }
}
