package com.tallatix.android.view.customControls;

import android.view.View;

class HeightAnimatorUpdateListener implements com.b.a.af.b_2 {
    final ExtendedLayout layout;
    final View view;
    final int direction;

    HeightAnimatorUpdateListener(ExtendedLayout layout,
            View view,
            int direction){
        this.layout = layout;
        this.view = view;
        this.direction = direction;
    }

    @Override
    public void a(com.b.a.af animation) {
        // The animated value is read as an Integer height in pixels and applied directly before
        // relayout.
        int value = (Integer) animation.u();
        view.getLayoutParams().height = value;
        view.requestLayout();
        if (layout.progressListener != null) {
            // Direction 0 reverses the fraction, so progress drops from 1 to 0 while collapsing.
            float progress = direction == 0 ? 1f - animation.A() : animation.A();
            layout.progressListener.onProgress(progress);
        }
    }
}
