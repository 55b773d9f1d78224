/*
 * Callback for a finished action on the web fragment: a null result calls retryLoad, a result
 * whose text ends in close_popBrower does nothing, and any other result calls triggerLoad with
 * true.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

class BookStoreCallBack implements CallBackInterface {
    final BookStoreWebFragment fragment;

    BookStoreCallBack(BookStoreWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object result) {
        if(result != null) {
            if(!String.valueOf(result).endsWith("close_popBrower")) {
                BookStoreWebFragment.triggerLoad(this.fragment, true);
            }
        } else {
            this.fragment.retryLoad();
        }

        return null;
    }
}
