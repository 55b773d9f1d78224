/*
 * Text paint for comments that starts white; the view passed in is only stored.
 */
package com.tallatix.android.view.customControls.danmu;

import android.text.TextPaint;

class DanMuPaint extends TextPaint {
    final TDDanMuView view;

    DanMuPaint(TDDanMuView tddanmuview, int i) {
        super(i);
        view = tddanmuview;
        setColor(0xffffffff);
    }
}
