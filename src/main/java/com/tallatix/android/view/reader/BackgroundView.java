/*
 * Paints the reader backdrop: the theme background colour fills the view first, then the
 * activity's background bitmap, when one is loaded, is drawn over it at the top-left origin.
 */
package com.tallatix.android.view.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class BackgroundView extends View {
    final BookActivity activity;

    BackgroundView(BookActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(activity.theme.backgroundColor);
        if (activity.background.bitmap != null) {
            canvas.drawBitmap(activity.background.bitmap, 0, 0, null);
        }
    }
}
