/*
 * Marker whose hit shows the long-press guide under a fixed key string and reports the touch as
 * handled. Unlike ClickMarker, it submits no comment.
 */
package com.tallatix.android.view.reader.view.marker;

import android.graphics.RectF;
import android.view.View;

import com.tallatix.android.view.reader.view.tease.ParagraphInfo;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;

public class LongPressMarker extends MarkerBase {
    int tapCount = 0;
    public LongPressMarker(RectF bound, ParagraphInfo container) {
        super(bound, container);
    }
    @Override
    public boolean onHit(float x, float y, View pageContainer) {
        boolean hitHandler = false;
        if (hitRect.contains(x, y)) {
            hitHandler = true;
            TeaseUtils.showLongPressGuide("tease.longpress.cuide.show");
        }
        return hitHandler;
    }


}
