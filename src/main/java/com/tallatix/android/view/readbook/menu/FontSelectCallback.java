/*
 * Completion callback for a resumed font download. It posts a ReaderTaskRunner built on itself to
 * the reading activity's UI thread, prints any exception and always returns null.
 */
package com.tallatix.android.view.readbook.menu;

import com.tallatix.android.model.CallBackInterface;

class FontSelectCallback implements com.tallatix.android.model.CallBackInterface {

    final FontItemClickListener owner;

    FontSelectCallback(FontItemClickListener o) {
        owner = o;
    }

    @Override
    public Object callBack(Object jsonData) {
        try {
            owner.menu.readActivity.runOnUiThread(new ReaderTaskRunner(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
