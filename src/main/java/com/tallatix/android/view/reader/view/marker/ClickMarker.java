package com.tallatix.android.view.reader.view.marker;

import android.graphics.RectF;
import android.view.View;

import com.tallatix.android.view.reader.view.tease.ParagraphInfo;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;

/**
 * Marker whose tap opens the comment list of this marker's paragraph.
 */
public class ClickMarker extends MarkerBase{
    int tapCount = 0;
    public ClickMarker(RectF bound, ParagraphInfo container) {
        super(bound, container);
    }

    @Override
    public boolean onHit(float x, float y, View pageContainer) {
        boolean hitHandler = false;
        if (hitRect.contains(x, y)) {
            hitHandler = true;
            // The comment list is opened for the marker's paragraph.
            TeaseUtils.submitComment(this);

        }
        return hitHandler;
    }

}
