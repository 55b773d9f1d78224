/*
 * Handles taps on the browser's image view. Each tap that passes the 500 ms isFastClick check
 * reruns animateTo with the browser's rectangle, so finished runs alternate between the two
 * directions.
 */
package com.tallatix.android.view.reader.view.controls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;

@NBSInstrumented
class PhotoClickListener implements View.OnClickListener{
    final PhotoBrowser browser;

    PhotoClickListener(PhotoBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            if (AppUtil.isFastClick(500)) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // After close the static imageView is null; the resulting exception is caught and
            // printed.
            PhotoBrowser.imageView.animateTo(browser.container,browser.left,browser.top,browser.displayWidth - browser.left - browser.right,browser.availableHeight - browser.top - browser.bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
