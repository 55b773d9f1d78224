/*
 * Wraps a callback so that only a BookInfo result gets through, and then as the fixed string
 * "book_add_success" rather than the object itself; any other result, null included, is dropped.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

final class BookAddCallbackWrapper implements CallBackInterface {

    final CallBackInterface callback;

    BookAddCallbackWrapper(CallBackInterface callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Object callBack(Object result) {
        if (result instanceof BookInfo) {
            BookInfo bookInfo = (BookInfo) result;
            if (bookInfo != null) {
                callback.callBack("book_add_success");
            }
        }
        // Always returns null, whatever the wrapped callback returned.
        return null;
    }

}
