/*
 * Processes a red paper fetch result: anything that is not a RedpaperGetBean is ignored, the
 * next-may-be-can-get value is stored on the activity, and a nonzero packet id records a tracking
 * event and, when a dialog manager exists, passes the data to handleRedPaper. Exceptions are
 * printed and swallowed, and the method returns null.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.result.RedpaperGetBean;

class RedPaperCallback implements CallBackInterface {
    final BookActivity activity;

    RedPaperCallback(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        try {
            if (obj == null || !(obj instanceof RedpaperGetBean)) {
                return null;
            }

            RedpaperGetBean.Data data = ((RedpaperGetBean) obj).getData();
            if (data != null) {
                activity.nextRedPaperCanGet = data.getNextMayBeCanGet();
                if (data.getPacketid() != 0L) {
                    TrackingEvents.trackEvent("reader_getdown_luckymoney");
                }
                if (activity.dialogManager != null && data.getPacketid() != 0L) {
                    activity.handleRedPaper(activity, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
