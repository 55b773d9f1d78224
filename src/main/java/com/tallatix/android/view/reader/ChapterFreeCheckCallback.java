/*
 * Applies the answer of a free-reading check to one chapter by marking it deleted or readable,
 * then updates the reader unless the activity has been destroyed.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.CheckBookisFree;

class ChapterFreeCheckCallback implements CallBackInterface {
    final BookActivity activity;
    final ChapterInfo chapter;

    ChapterFreeCheckCallback(BookActivity bookActivity, ChapterInfo chapterInfo) {
        this.activity = bookActivity;
        this.chapter = chapterInfo;
    }

    @Override
    public Object callBack(Object msg) {
        // Cleared on every result, a null one included.
        activity.checkingFree = false;
        if (msg != null) {
            this.activity.freeCheckResult = (CheckBookisFree) msg;
            if ("1".equals(this.activity.freeCheckResult.getCanRead())) {
                this.chapter.setDelete(false);
            } else {
                this.chapter.setDelete(true);
            }
        } else {
            this.activity.freeCheckResult = null;
            // Without a server answer, the local data decides: only a chapter with isFree 1 whose
            // freeEndTime is at or before System.currentTimeMillis is marked deleted. For example,
            // an end time one second in the past gives deleted, and a future one gives readable.
            if (this.chapter.getIsFree() == 1 && this.chapter.getFreeEndTime() <= System.currentTimeMillis()) {
                this.chapter.setDelete(true);
            } else {
                this.chapter.setDelete(false);
            }
        }
        // UI updates are skipped after destroy, but the chapter flag and freeCheckResult are still
        // set.
        if (!this.activity.destroyed) {
            try {
                this.activity.setLoading(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.chapter.isDelete()) {
				this.activity.showOutOfDate(true);
			} else {
				this.activity.showOutOfDate(false);
			}
            AppUtil.dismissProgressDialog();
            this.activity.refreshReader();
        }
        // Returns the original message unchanged, null included.
        return msg;
    }
}
