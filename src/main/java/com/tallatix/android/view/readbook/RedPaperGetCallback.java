/*
 * Handles a red paper get result. For a RedpaperGetBean that carries data, it stores the
 * next-may-be-can-get value on the activity. When the packet id is nonzero, it also records a
 * tracking event and asks the reader controller to show the packet.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.result.RedpaperGetBean;

class RedPaperGetCallback implements CallBackInterface {
    final MyBookActivity activity;

    RedPaperGetCallback(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public Object callBack(Object obj) {
        try {
            if (obj instanceof RedpaperGetBean) {
                RedpaperGetBean.Data data = ((RedpaperGetBean) obj).getData();
                if (data != null) {
                    // This value is stored even when the packet id is 0 and nothing is shown.
                    this.activity.nextMayBeCanGet = data.getNextMayBeCanGet();
                    if (!(data.getPacketid() == 0)) {
                        TrackingEvents.trackEvent("reader_getdown_luckymoney");
                    }
                    // The tracking event above is recorded even when the controller is null and
                    // nothing can be displayed.
                    if (!(this.activity.readerController == null || data.getPacketid() == 0)) {
                        this.activity.readerController.showRedPaper(this.activity, data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns null, whether or not the result matched.
        return null;
    }
}
