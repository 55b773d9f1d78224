/*
 * Marker on a text line whose hit submits a comment for its paragraph, passing its bounds moved
 * out of page-container coordinates.
 */
package com.tallatix.android.view.reader.view.marker;

import android.graphics.RectF;
import android.view.View;

import com.tallatix.android.view.reader.view.animation.upanddown.Line;
import com.tallatix.android.view.reader.view.tease.ParagraphInfo;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;

public class LineMarker extends MarkerBase {

    Line line;
    int lineOffset;
public LineMarker(RectF bound, ParagraphInfo container, Line line) {
    super(bound, container);
    this.line = line;
}

@Override
boolean onHit(float x, float y, View pageContainer) {
    boolean hitHandler = false;
    if (hitRect.contains(x, y)) {
        hitHandler = true;

        // The offset goes onto a copy so the stored bounds keep page-container coordinates. It
        // adds the container's left and top plus the line's offset.
        RectF boundsOffset = new RectF(bounds);
        boundsOffset.offset(pageContainer.getLeft(),pageContainer.getTop() + line.getOffset());
        TeaseUtils.submitComment(this,boundsOffset);

    }
    return hitHandler;
}

}
