/*
 * Handles the result of an add-to-bookshelf request. When the result is the add-success marker, it
 * rebinds the clicked row so the row's add button reflects the new shelf state.
 */
package com.tallatix.android.view.browser.search;

import com.tallatix.android.model.CallBackInterface;

class AddBookCallback implements CallBackInterface {
    final AddBookClickListener listener;

    AddBookCallback(AddBookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object callBack(Object object) {
        if (object == "book_add_success") {
            listener.holder.bind(listener.info);
        }

        return null;
    }
}
