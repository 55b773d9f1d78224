/*
 * Applies a reader-service result to the owning view on the main thread. On success it positions
 * the list at the chapter and may show a one-time guide. In every case it then reports to the
 * view's callback, passing an exception only on failure, and only when a callback is set.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.reader.compose.exception.FileCorruptedException;

class CallbackRunnable implements Runnable {
    final ServiceCallbackStub stub;
    final int result;

    CallbackRunnable(ServiceCallbackStub stub, int result) {
        this.stub = stub;
        this.result = result;
    }

    @Override
    public void run() {
        if (stub.view.callback != null) {
            FileCorruptedException ex = null;
            switch (result) {
                case UpAndDownView.STATUS_OK:
                    // When the book is opened from the start and the chapter has no saved offset,
                    // the offset is set to the chapter size before the list scrolls to it.
                    if (stub.view.fromStart && stub.view.chapterInfo.getChapterOffset() == 0) {
                        stub.view.chapterInfo.setChapterOffset(stub.view.chapterInfo.getSize());
                    }
                    stub.view.listView.scrollToChapter(stub.view.chapterInfo, true);
                    // The guide shows once: the flag is stored right after showing it, while a
                    // view with suppressGuide set skips both the guide and the flag.
                    if (!AppPreferences.getAppFlagBoolean(UpAndDownView.GUIDE_KEY, false) && !stub.view.suppressGuide) {
                        stub.view.showGuide();
                        AppPreferences.setAppFlagBoolean(UpAndDownView.GUIDE_KEY, true);
                    }
                    break;
                case UpAndDownView.STATUS_FAILED:
                    ex = new FileCorruptedException("打开失败");
                    break;
            }
            // A result code other than the two known ones also reaches the callback with a null
            // exception, like success but without scrolling.
            stub.view.callback.callBack(ex);
        }
    }
}
