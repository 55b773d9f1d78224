/*
 * Callback handed to the URL scheme handler by the end-info web client; it ignores its argument
 * and always returns null.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class EndInfoUrlCallback implements com.tallatix.android.model.CallBackInterface {

    final EndInfoWebViewClient owner;

    EndInfoUrlCallback(EndInfoWebViewClient o) {
        owner = o;
    }

    @Override
    public Object callBack(Object obj) {
        return null;
    }

}
