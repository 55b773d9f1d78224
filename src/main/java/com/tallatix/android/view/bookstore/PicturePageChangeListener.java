/*
 * Keeps the picture browser's page counter in step with the pager; only page selection is handled,
 * and the scroll callbacks do nothing.
 */
package com.tallatix.android.view.bookstore;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PicturePageChangeListener implements ViewPager.OnPageChangeListener  {
    final BrowseChapterPictureActivity activity;

    PicturePageChangeListener(BrowseChapterPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Evaluation runs left to right, so position + 1 is added as a number before string
        // concatenation; selecting position 4 in a 12-item list shows 5/12.
        this.activity.pageIndicator.setText(position + 1 + "/" + this.activity.pictureList.size());
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
