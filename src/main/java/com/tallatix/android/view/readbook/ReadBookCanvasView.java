/*
 * View that paints the theme's background color and then the read view's page bitmap at the
 * top-left corner.
 */
package com.tallatix.android.view.readbook;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class ReadBookCanvasView extends View {
    final MyBookActivity activity;

    ReadBookCanvasView(MyBookActivity myBookActivity, Context context) {
        super(context);
        this.activity = myBookActivity;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The fill comes after super.draw and covers whatever the base view drew. Without a page
        // bitmap, only the background shows.
        canvas.drawColor(this.activity.readerTheme.backgroundColor);
        if (this.activity.readView.pageBitmap != null) {
            canvas.drawBitmap(this.activity.readView.pageBitmap, 0.0f, 0.0f, null);
        }
    }
}
