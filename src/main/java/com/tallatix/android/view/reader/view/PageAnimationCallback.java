/*
 * Animation callback for the canvas-drawn SurfacePageView. A finished animation repaints the page
 * and a cancel does nothing. A page swap is posted as PageSwapTask to the activity's main looper,
 * so bitmap and controller changes run on the UI thread.
 */
package com.tallatix.android.view.reader.view;

import android.os.Handler;

import com.tallatix.android.view.reader.view.animation.AnimationCallback;

class PageAnimationCallback implements AnimationCallback {


    final SurfacePageView page;

    PageAnimationCallback(SurfacePageView page) {
        this.page = page;
    }

    @Override
    public void onAnimationEnd() {
        page.onPageChanged(false);
    }

    @Override
    public void onAnimationCancel() { }

    @Override
    public void onPageSwap(boolean backward) {
        Handler handler = new Handler(page.activity.getMainLooper());
        handler.post(new PageSwapTask(this, backward));
    }
}
