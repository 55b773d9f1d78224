/*
 * When its task reports a result, reopens the chapter stored under the given cache key, passing
 * true and the activity's current ready flag; the result object itself is ignored.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.task.ResultCallback;

class BookCallback implements ResultCallback {
    final BookActivity activity;
    final String cacheKey;

    BookCallback(BookActivity activity, String cacheKey) {
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(Object obj) {
        activity.openChapter(cacheKey, true, activity.ready);
    }
}
