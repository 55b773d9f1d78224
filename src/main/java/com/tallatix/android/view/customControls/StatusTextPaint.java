/*
 * TextPaint made with the given flags and FILL style, holding a back-reference to its
 * TDStatusView.
 */
package com.tallatix.android.view.customControls;

import android.text.TextPaint;

/* package */
class StatusTextPaint extends TextPaint {
    final TDStatusView statusView;

    /* package */
    StatusTextPaint(TDStatusView statusView, int flag) {
        super(flag);
        this.statusView = statusView;
        setStyle(Style.FILL);
    }
}
