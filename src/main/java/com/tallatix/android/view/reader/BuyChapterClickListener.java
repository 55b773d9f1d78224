/*
 * Chooses between two flows for the current chapter. When the book info's getIsCategory270 text
 * parses as true, it logs an event and shows the chapter subscribe dialog, passing the chapter
 * number as a string. Otherwise it loads that chapter through loadChapter.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class BuyChapterClickListener implements android.view.View.OnClickListener {

    final BookActivity activity;

    BuyChapterClickListener(BookActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            // Boolean.parseBoolean returns false for null or any text other than "true" (ignoring
            // case), so those books take the loadChapter path. Any exception, such as a null
            // controller or chapter, is printed and the click ends.
            if (Boolean.parseBoolean(activity.readingController.getBookInfo().getIsCategory270()))
            {
                TrackingEvents.trackEvent("BaoyueExpire_1yuanBaoyue");
                AppNavigator.showChapterSubscribeDialog(activity,
                        activity.readingController.getCurrentChapter().getChapterNum() + "");
            } else
                activity.loadChapter(activity.readingController.getCurrentChapter().getChapterNum(), "", 0, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
